// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
    /** [standing_sign] */
    public static final Block field_150472_an = new Block();
}
