// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class Slot {
    private ItemStack stack;

    /** [putStack] */
    public void func_75215_d(ItemStack stack) {
        this.stack = stack;
    }

    /** [getHasStack] */
    public boolean func_75216_d() {
        return stack != null;
    }
}
