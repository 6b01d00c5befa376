// Stand-in for Minecraft 1.8.9: not its code.
// The tab list is filled by adding to func_175106_d(), as the server's player list packets do.
package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NetHandlerPlayClient {
    private final List<NetworkPlayerInfo> playerInfoMap = new ArrayList<NetworkPlayerInfo>();

    /** [getPlayerInfo] */
    public NetworkPlayerInfo func_175104_a(String name) {
        for (NetworkPlayerInfo info : playerInfoMap) {
            if (info.func_178845_a().getName().equals(name)) {
                return info;
            }
        }
        return null;
    }

    /** [getPlayerInfoMap] */
    public Collection<NetworkPlayerInfo> func_175106_d() {
        return playerInfoMap;
    }
}
