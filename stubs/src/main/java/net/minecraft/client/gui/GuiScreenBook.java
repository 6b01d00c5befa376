// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChatAllowedCharacters;

public class GuiScreenBook extends GuiScreen {
    /** [bookIsUnsigned] */
    private final boolean field_146475_i;
    /** [bookGettingSigned] */
    private boolean field_146480_s;
    /** [bookTitle] */
    private String field_146482_z = "";
    /** [bookPages] */
    private NBTTagList field_146483_y;
    /** [currPage] */
    private int field_146484_x;

    public GuiScreenBook(NBTTagList pages, boolean isUnsigned) {
        field_146483_y = pages;
        field_146475_i = isUnsigned;
    }

    @Override
    public void func_73866_w_() {
        if (field_146475_i) {
            field_146292_n.add(new GuiButton(3, field_146294_l / 2 - 100, 196, 98, 20, "Sign"));
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 3) {
            field_146480_s = true;
        }
    }

    /** [keyTyped]: edits the page or, while signing, the title; a signed book takes no text. */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        if (!field_146475_i) {
            return;
        }
        String text = field_146480_s ? field_146482_z : field_146483_y.func_150307_f(field_146484_x);
        if (keyCode == 14) {
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if ((keyCode == 28 || keyCode == 156) && !field_146480_s) {
            text = text + "\n";
        } else if (ChatAllowedCharacters.func_71566_a(typedChar) && (!field_146480_s || text.length() < 16)) {
            // Page text has no limit in this stub, while Minecraft refuses text past 256
            // characters or beyond the page's height.
            text = text + typedChar;
        }
        if (field_146480_s) {
            field_146482_z = text;
        } else {
            field_146483_y.func_150304_a(field_146484_x, text);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        int left = (field_146294_l - 192) / 2;
        if (field_146480_s) {
            func_73732_a(field_146289_q, field_146482_z + "_", left + 36 + 58, 50, 0);
        } else {
            field_146289_q.func_78279_b(field_146483_y.func_150307_f(field_146484_x) + "_", left + 36, 34, 116, 0);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
