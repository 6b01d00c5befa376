// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
    /** [standing_sign] */
    public static final Block field_150472_an = new Block();
    /** [wall_sign] */
    public static final Block field_150444_as = new Block();
}
