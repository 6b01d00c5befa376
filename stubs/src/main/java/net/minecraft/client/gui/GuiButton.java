// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    /** [width] */
    public int field_146120_f;
    /** [height] */
    public int field_146121_g;
    /** [xPosition] */
    public int field_146128_h;
    /** [yPosition] */
    public int field_146129_i;
    /** [displayString] */
    public String field_146126_j;
    /** [id] */
    public int field_146127_k;
    /** [enabled] */
    public boolean field_146124_l = true;
    /** [visible] */
    public boolean field_146125_m = true;

    public GuiButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText) {
        field_146127_k = buttonId;
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = widthIn;
        field_146121_g = heightIn;
        field_146126_j = buttonText;
    }

    /** [drawButton]: a plain box for the button texture, then the label. */
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) {
            return;
        }
        // Draws a flat box where the game draws the button texture, and keeps no hover state, so
        // the label never takes the game's hover colour.
        func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g,
            field_146124_l ? 0xFF6F6F6F : 0xFF2B2B2B);
        func_146119_b(mc, mouseX, mouseY);
        func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
            field_146129_i + (field_146121_g - 8) / 2, field_146124_l ? 0xE0E0E0 : 0xA0A0A0);
    }

    /** [mouseDragged] */
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
    }

    /** [mouseReleased] */
    public void func_146118_a(int mouseX, int mouseY) {
    }

    /** [mousePressed] */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i
            && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }
}
