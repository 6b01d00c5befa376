// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class Container {
    /** [inventorySlots] */
    public List<Slot> field_75151_b = new ArrayList<Slot>();

    /** [addSlotToContainer] */
    protected Slot func_75146_a(Slot slot) {
        // Unlike the game, this sets no slot number.
        field_75151_b.add(slot);
        return slot;
    }

    /** [getSlot] */
    public Slot func_75139_a(int index) {
        return field_75151_b.get(index);
    }
}
