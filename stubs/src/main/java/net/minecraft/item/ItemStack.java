// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.item;

public class ItemStack {
}
