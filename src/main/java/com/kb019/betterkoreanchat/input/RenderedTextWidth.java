/*
 * Measures the pixel width of a string as the font renderer would draw it, skipping § formatting
 * pairs and adding one pixel per bold glyph. Each character's advance comes from
 * getCharWidthFloat, found once by reflection and truncated, with func_78263_a as the fallback
 * when the method is missing or its call fails.
 */
package com.kb019.betterkoreanchat.input;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.gui.FontRenderer;

final class RenderedTextWidth {

    private static final Method CHAR_WIDTH_FLOAT_METHOD = findCharWidthFloatMethod();

    private RenderedTextWidth() {}

    static int get(FontRenderer fontRenderer, String text) {
        if (fontRenderer == null || text == null || text.length() == 0) {
            return 0;
        }

        int width = 0;
        boolean bold = false;
        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);
            // A trailing lone § has no code after it and is measured as an ordinary glyph.
            if (character == '§' && index + 1 < text.length()) {
                // §-codes do not contribute glyph width.
                char format = Character.toLowerCase(text.charAt(++index));
                if (format == 'l') {
                    bold = true;
                } else if (format == 'r'
                    || format >= '0' && format <= '9'
                    || format >= 'a' && format <= 'f') {
                    // Colour codes 0–9 and a–f and reset r clear bold; other codes such as o leave
                    // it unchanged.
                    bold = false;
                }
                continue;
            }

            int advance = renderedCharacterAdvance(fontRenderer, character);
            width += advance;

            if (bold && advance > 0) {
                width++; // Bold glyphs take one extra pixel.
            }
        }
        return width;
    }

    /**
     * Drops the fraction and clamps at zero, e.g. 4.5 gives 4 and -1.0 gives 0.
     */
    static int truncateAdvance(float advance) {
        return Math.max(0, (int) advance);
    }

    private static int renderedCharacterAdvance(FontRenderer fontRenderer, char character) {
        if (CHAR_WIDTH_FLOAT_METHOD != null) {
            try {
                Object result = CHAR_WIDTH_FLOAT_METHOD.invoke(fontRenderer, character);
                if (result instanceof Float) {
                    return truncateAdvance(((Float) result).floatValue());
                }
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            } catch (RuntimeException ignored) {
            }
        }
        // Negative widths from the fallback count as zero.
        return Math.max(0, fontRenderer.func_78263_a(character));
    }

    private static Method findCharWidthFloatMethod() {
        try {
            // When the method is not found, the field stays null and every advance uses the
            // integer fallback.
            Method method = FontRenderer.class.getDeclaredMethod("getCharWidthFloat", char.class);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException ignored) {
            return null;
        } catch (SecurityException ignored) {
            return null;
        }
    }
}
