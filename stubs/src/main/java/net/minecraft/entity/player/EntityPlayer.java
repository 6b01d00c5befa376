// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.entity.player;

public abstract class EntityPlayer {
    public enum EnumChatVisibility {
        FULL,
        SYSTEM,
        HIDDEN
    }
}
