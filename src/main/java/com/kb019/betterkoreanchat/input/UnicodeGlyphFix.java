/*
 * Once per client tick, reads the font renderer's packed glyph-width table and, when any of three
 * sample jamo entries has a start nibble of 8 or more with an end at or past it, rewrites the
 * whole Compatibility Jamo range with the start clamped to 7. Each byte holds a start column in
 * the high nibble and an end column in the low one. The table field is found by reflection once,
 * and the result is cached, including a failed lookup.
 */
package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;

import net.minecraft.client.gui.FontRenderer;

final class UnicodeGlyphFix {

    private static final int FIRST_COMPATIBILITY_JAMO = 0x3130;
    private static final int LAST_COMPATIBILITY_JAMO = 0x318F;

    private static Field glyphWidthsField;
    private static boolean fieldResolved;

    private UnicodeGlyphFix() {}

    static void ensureVisible(FontRenderer fontRenderer) {
        if (fontRenderer == null) {
            return;
        }

        byte[] glyphWidths = readGlyphWidths(fontRenderer);
        // The length check keeps the three sample indices and the whole jamo range inside the
        // array.
        if (glyphWidths == null || glyphWidths.length <= LAST_COMPATIBILITY_JAMO) {
            return;
        }

        if (hasSignedWidth(glyphWidths[0x314F])
            || hasSignedWidth(glyphWidths[0x3151])
            || hasSignedWidth(glyphWidths[0x3163])) {
            normalizeWidths(glyphWidths);
        }
    }

    static void normalizeWidths(byte[] glyphWidths) {
        if (glyphWidths == null) {
            return;
        }

        // Clamping the end to the array keeps direct calls with short arrays in bounds.
        int end = Math.min(LAST_COMPATIBILITY_JAMO, glyphWidths.length - 1);
        for (int codePoint = FIRST_COMPATIBILITY_JAMO; codePoint <= end; codePoint++) {
            int width = glyphWidths[codePoint] & 0xFF;
            int left = width >>> 4;
            int right = width & 0xF;
            // Example: 0x9C has left 9 and right 12, so it becomes 0x7C. 0xA5 has right 5, below
            // left 10, and stays unchanged.
            if (left >= 8 && right >= left) {
                // Clamp the start nibble to 7 and keep the end column.
                glyphWidths[codePoint] = (byte) (0x70 | right);
            }
        }
    }

    private static byte[] readGlyphWidths(FontRenderer fontRenderer) {
        Field field = resolveGlyphWidthsField();
        if (field == null) {
            return null;
        }

        try {
            return (byte[]) field.get(fontRenderer);
        } catch (IllegalAccessException ignored) {
            return null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static Field resolveGlyphWidthsField() {
        if (fieldResolved) {
            return glyphWidthsField;
        }

        // Set before the scan, so a failed lookup is not retried every tick.
        fieldResolved = true;
        for (Field field : FontRenderer.class.getDeclaredFields()) {
            // Takes the first byte[] field that getDeclaredFields returns.
            if (field.getType() == byte[].class) {
                try {
                    field.setAccessible(true);
                    glyphWidthsField = field;
                    return field;
                } catch (SecurityException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same test as normalizeWidths: 0x8F has left 8 and right 15, so it is true; 0x3F has left 3,
     * so it is false.
     */
    private static boolean hasSignedWidth(byte value) {
        int bits = value & 0xFF;
        int left = bits >>> 4;
        int right = bits & 0xF;
        return left >= 8 && right >= left;
    }
}
