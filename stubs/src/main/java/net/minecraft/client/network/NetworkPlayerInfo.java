// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final GameProfile gameProfile;
    private IChatComponent displayName;

    public NetworkPlayerInfo(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    /** [getGameProfile] */
    public GameProfile func_178845_a() {
        return gameProfile;
    }

    /** [getLocationSkin]: skins are stored under their owner's name here. */
    public ResourceLocation func_178837_g() {
        return new ResourceLocation("skins/" + gameProfile.getName());
    }

    /** [setDisplayName] */
    public void func_178859_a(IChatComponent displayName) {
        this.displayName = displayName;
    }

    /** [getDisplayName] */
    public IChatComponent func_178854_k() {
        return displayName;
    }
}
