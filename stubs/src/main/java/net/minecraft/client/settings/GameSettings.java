// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.settings;

import net.minecraft.entity.player.EntityPlayer;

public class GameSettings {
    /** [chatVisibility] */
    public EntityPlayer.EnumChatVisibility field_74343_n = EntityPlayer.EnumChatVisibility.FULL;
    /** [chatOpacity] */
    public float field_74357_r = 1.0F;
}
