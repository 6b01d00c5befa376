// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.tileentity;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

public class TileEntitySign {
    /** [signText] */
    public final IChatComponent[] field_145915_a = {new ChatComponentText(""), new ChatComponentText(""),
        new ChatComponentText(""), new ChatComponentText("")};
    /** [blockType]: the block the sign stands in the world as. */
    public Block field_145854_h = Blocks.field_150472_an;

    /** [getBlockType] */
    public Block func_145838_q() {
        return field_145854_h;
    }
}
