// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.inventory;

public class ContainerRepair extends Container {
    /** [repairedItemName] */
    public String field_82857_m;

    public ContainerRepair() {
        // The two input slots and the output slot.
        func_75146_a(new Slot());
        func_75146_a(new Slot());
        func_75146_a(new Slot());
    }

    /** [updateItemName] */
    public void func_82850_a(String newName) {
        // Only stores the name; the game also renames the output item.
        field_82857_m = newName;
    }
}
