// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;

public abstract class GuiContainer extends GuiScreen {
    /** [inventorySlots] */
    public Container field_147002_h;
    /** [guiLeft] */
    protected int field_147003_i;
    /** [guiTop] */
    protected int field_147009_r;

    public GuiContainer(Container inventorySlots) {
        field_147002_h = inventorySlots;
    }

    @Override
    public void func_73866_w_() {
        // Fixed 176 by 166, unlike Minecraft's per-screen xSize and ySize.
        field_147003_i = (field_146294_l - 176) / 2;
        field_147009_r = (field_146295_m - 166) / 2;
    }
}
