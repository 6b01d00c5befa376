// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.RenderLog;

public class FontRenderer {
    /** [glyphWidth]: per character, the start column in the high nibble and the end column in the low. */
    private final byte[] glyphWidth = new byte[65536];
    /** [FONT_HEIGHT] */
    public int field_78288_b = 9;

    public FontRenderer() {
        Arrays.fill(glyphWidth, (byte) 0x0F);
    }

    /** [getCharWidth]: ASCII from the default font, the rest from the unicode glyph table. */
    public int func_78263_a(char character) {
        if (character == 167) {
            return -1;
        }
        if (character == ' ') {
            return 4;
        }
        // Every printable ASCII character is 6 wide here, whereas Minecraft measures each one from
        // the font texture.
        if (character > ' ' && character < 127) {
            return 6;
        }
        if (glyphWidth[character] == 0) {
            return 0;
        }
        int start = glyphWidth[character] >>> 4;
        int end = (glyphWidth[character] & 15) + 1;
        return (end - start) / 2 + 1;
    }

    /** [getStringWidth]: a § and the code after it take no width; bold adds one per character. */
    public int func_78256_a(String text) {
        int width = 0;
        boolean bold = false;
        for (int index = 0; index < text.length(); index++) {
            int characterWidth = func_78263_a(text.charAt(index));
            if (characterWidth < 0 && index < text.length() - 1) {
                char code = Character.toLowerCase(text.charAt(++index));
                bold = code == 'l' || bold && code != 'r';
                characterWidth = 0;
            }
            width += characterWidth;
            if (bold && characterWidth > 0) {
                width++;
            }
        }
        return width;
    }

    /** [trimStringToWidth] */
    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }

    /** [listFormattedStringToWidth]: breaks at newlines, and at the last space that fits. */
    public List<String> func_78271_c(String text, int wrapWidth) {
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            while (func_78256_a(paragraph) > wrapWidth) {
                int end = Math.max(1, func_78269_a(paragraph, wrapWidth).length());
                int space = paragraph.lastIndexOf(' ', end);
                end = space > 0 ? space : end;
                lines.add(paragraph.substring(0, end));
                paragraph = paragraph.substring(space > 0 ? end + 1 : end);
            }
            lines.add(paragraph);
        }
        return lines;
    }

    /** [drawString] */
    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, x, y, color, false);
    }

    /** [drawStringWithShadow] */
    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    /** [drawString]: returns the x after the text, one more with the shadow. */
    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        int width = func_78256_a(text);
        RenderLog.string(text, x, y, width, color);
        return (int) (x + width) + (dropShadow ? 1 : 0);
    }

    /** [drawSplitString] */
    public void func_78279_b(String text, int x, int y, int wrapWidth, int color) {
        for (String line : func_78271_c(text, wrapWidth)) {
            func_78276_b(line, x, y, color);
            y += field_78288_b;
        }
    }
}
