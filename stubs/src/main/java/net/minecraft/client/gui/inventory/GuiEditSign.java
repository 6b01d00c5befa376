// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.ChatComponentText;

public class GuiEditSign extends GuiScreen {
    /** [tileSign] */
    private TileEntitySign field_146848_f;
    /** [editLine] */
    private int field_146851_h;

    public GuiEditSign(TileEntitySign teSign) {
        field_146848_f = teSign;
    }

    /** [keyTyped]: Up, Down and Enter change line; other keys edit the line, up to 90 pixels. */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 200) {
            field_146851_h = field_146851_h - 1 & 3;
        }
        if (keyCode == 208 || keyCode == 28 || keyCode == 156) {
            field_146851_h = field_146851_h + 1 & 3;
        }
        String line = field_146848_f.field_145915_a[field_146851_h].func_150260_c();
        if (keyCode == 14 && line.length() > 0) {
            line = line.substring(0, line.length() - 1);
        }
        if (ChatAllowedCharacters.func_71566_a(typedChar) && field_146289_q.func_78256_a(line + typedChar) <= 90) {
            line = line + typedChar;
        }
        field_146848_f.field_145915_a[field_146851_h] = new ChatComponentText(line);
        if (keyCode == 1) {
            // Closing sends nothing in this stub; Minecraft sends the sign's text to the server
            // when the editor closes.
            field_146297_k.func_147108_a(null);
        }
    }

    /** [drawScreen]: the sign's lines, the one being edited between "> " and " <". */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int line = 0; line < 4; line++) {
            String text = field_146848_f.field_145915_a[line].func_150260_c();
            // Minecraft draws the sign model and blinks the markers; this stub draws only the
            // text.
            func_73732_a(field_146289_q, line == field_146851_h ? "> " + text + " <" : text, field_146294_l / 2,
                72 + line * 10, 0);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
