// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;

public class GuiTextField extends Gui {
    private final FontRenderer field_146211_a;
    /** [xPosition] */
    public int field_146209_f;
    /** [yPosition] */
    public int field_146210_g;
    /** [width] */
    public int field_146218_h;
    /** [height] */
    public int field_146219_i;
    /** [text] */
    private String field_146216_j = "";
    /** [maxStringLength] */
    private int field_146217_k = 32;
    /** [enableBackgroundDrawing] */
    private boolean field_146215_m = true;
    /** [isFocused] */
    private boolean field_146213_o;
    /** [isEnabled] */
    private boolean field_146226_p = true;
    /** [lineScrollOffset] */
    private int field_146225_q;
    /** [cursorPosition] */
    private int field_146224_r;
    /** [selectionEnd] */
    private int field_146223_s;
    /** [visible] */
    private boolean field_146220_v = true;

    public GuiTextField(int componentId, FontRenderer fontRenderer, int x, int y, int width, int height) {
        field_146211_a = fontRenderer;
        field_146209_f = x;
        field_146210_g = y;
        field_146218_h = width;
        field_146219_i = height;
    }

    /** [setText] */
    public void func_146180_a(String text) {
        // No validator is checked in this stub, while Minecraft's field keeps its old text when
        // its validator rejects the new text.
        field_146216_j = text.length() > field_146217_k ? text.substring(0, field_146217_k) : text;
        func_146190_e(field_146216_j.length());
    }

    /** [getText] */
    public String func_146179_b() {
        return field_146216_j;
    }

    /** [getSelectedText] */
    public String func_146207_c() {
        return field_146216_j.substring(Math.min(field_146224_r, field_146223_s), Math.max(field_146224_r, field_146223_s));
    }

    /** [writeText]: replaces the selection, keeps the allowed characters that fit and moves to their end. */
    public void func_146191_b(String textToWrite) {
        StringBuilder allowed = new StringBuilder();
        for (char character : textToWrite.toCharArray()) {
            if (ChatAllowedCharacters.func_71566_a(character)) {
                allowed.append(character);
            }
        }
        int start = Math.min(field_146224_r, field_146223_s);
        int end = Math.max(field_146224_r, field_146223_s);
        int room = field_146217_k - field_146216_j.length() + end - start;
        String inserted = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        field_146216_j = field_146216_j.substring(0, start) + inserted + field_146216_j.substring(end);
        func_146190_e(start + inserted.length());
    }

    /** [setCursorPosition]: the selection end follows. */
    public void func_146190_e(int position) {
        field_146224_r = Math.max(0, Math.min(field_146216_j.length(), position));
        func_146199_i(field_146224_r);
    }

    /** [textboxKeyTyped]: backspace, left, right and allowed characters. */
    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!field_146213_o) {
            return false;
        }
        // Unlike Minecraft, Delete, Home, End, Shift selection, Ctrl word moves and the Ctrl+A, C,
        // V and X shortcuts are not handled in this stub.
        if (keyCode == 14) {
            if (field_146226_p) {
                if (field_146224_r == field_146223_s) {
                    func_146199_i(field_146224_r - 1);
                }
                func_146191_b("");
            }
            return true;
        }
        if (keyCode == 203 || keyCode == 205) {
            func_146190_e(field_146223_s + (keyCode == 203 ? -1 : 1));
            return true;
        }
        if (!ChatAllowedCharacters.func_71566_a(typedChar)) {
            return false;
        }
        if (field_146226_p) {
            func_146191_b(Character.toString(typedChar));
        }
        return true;
    }

    /** [drawTextBox]: the text before the cursor, the text after it, then the cursor. */
    public void func_146194_f() {
        if (!field_146220_v) {
            return;
        }
        if (field_146215_m) {
            func_73734_a(field_146209_f - 1, field_146210_g - 1, field_146209_f + field_146218_h + 1,
                field_146210_g + field_146219_i + 1, 0xFFA0A0A0);
            func_73734_a(field_146209_f, field_146210_g, field_146209_f + field_146218_h,
                field_146210_g + field_146219_i, 0xFF000000);
        }
        int color = field_146226_p ? 0xE0E0E0 : 0x707070;
        int cursor = field_146224_r - field_146225_q;
        String visible = field_146211_a.func_78269_a(field_146216_j.substring(field_146225_q), func_146200_o());
        int x = field_146215_m ? field_146209_f + 4 : field_146209_f;
        int y = field_146215_m ? field_146210_g + (field_146219_i - 8) / 2 : field_146210_g;
        cursor = Math.max(0, Math.min(cursor, visible.length()));
        int cursorX = field_146211_a.func_175063_a(visible.substring(0, cursor), x, y, color);
        field_146211_a.func_175063_a(visible.substring(cursor), cursorX, y, color);
        // The cursor is drawn as a bar on every frame, with no blinking and no selection
        // highlight; Minecraft blinks it, draws "_" instead at the end of text that is not full,
        // and shades the selection.
        if (field_146213_o) {
            func_73734_a(cursorX, y - 1, cursorX + 1, y + 1 + field_146211_a.field_78288_b, 0xFFD0D0D0);
        }
    }

    /** [setMaxStringLength] */
    public void func_146203_f(int length) {
        field_146217_k = length;
        if (field_146216_j.length() > length) {
            field_146216_j = field_146216_j.substring(0, length);
        }
    }

    /** [getCursorPosition] */
    public int func_146198_h() {
        return field_146224_r;
    }

    /** [getEnableBackgroundDrawing] */
    public boolean func_146181_i() {
        return field_146215_m;
    }

    /** [setEnableBackgroundDrawing] */
    public void func_146185_a(boolean enable) {
        field_146215_m = enable;
    }

    /** [setFocused] */
    public void func_146195_b(boolean focused) {
        field_146213_o = focused;
    }

    /** [isFocused] */
    public boolean func_146206_l() {
        return field_146213_o;
    }

    /** [setEnabled] */
    public void func_146184_c(boolean enabled) {
        field_146226_p = enabled;
    }

    /** [getSelectionEnd] */
    public int func_146186_n() {
        return field_146223_s;
    }

    /** [getWidth]: the width left for text. */
    public int func_146200_o() {
        return field_146215_m ? field_146218_h - 8 : field_146218_h;
    }

    /** [setSelectionPos]: scrolls so that the selection end stays in view. */
    public void func_146199_i(int position) {
        field_146223_s = Math.max(0, Math.min(field_146216_j.length(), position));
        if (field_146211_a == null) {
            return;
        }
        field_146225_q = Math.min(field_146225_q, field_146216_j.length());
        int visibleEnd = field_146225_q
            + field_146211_a.func_78269_a(field_146216_j.substring(field_146225_q), func_146200_o()).length();
        if (field_146223_s > visibleEnd) {
            field_146225_q += field_146223_s - visibleEnd;
        } else if (field_146223_s < field_146225_q) {
            field_146225_q = field_146223_s;
        }
    }

    /** [getVisible] */
    public boolean func_146176_q() {
        return field_146220_v;
    }
}
