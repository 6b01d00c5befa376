/*
 * Tells whether the open screen is a book or sign editor that takes composed input directly. It
 * also works out where on that screen the character before the cursor is drawn, as a horizontal
 * centre and a text top. Private state of those screens is read through reflectively found fields,
 * each tried under several names. Every read falls back to a default when the field is missing,
 * unreadable or of the wrong type. Book positions come from the page or title text and the font's
 * widths; sign positions come from the edited line, the sign's block and fixed scale and baseline
 * constants.
 */
package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenBook;
import net.minecraft.client.gui.inventory.GuiEditSign;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntitySign;

final class DirectScreenIndicator {
    private static final int BOOK_IMAGE_WIDTH = 192;
    private static final int BOOK_TEXT_LEFT = 36;
    private static final int BOOK_TEXT_WIDTH = 116;
    private static final int BOOK_PAGE_TEXT_TOP = 34;
    private static final int BOOK_TITLE_TEXT_TOP = 50;
    private static final float SIGN_TEXT_SCALE = 0.9765625f;
    private static final float SIGN_STANDING_TEXT_BASELINE = 91.796875f;
    private static final float SIGN_WALL_TEXT_BASELINE = 121.09375f;

    private static final Field BOOK_UNSIGNED_FIELD = findField(GuiScreenBook.class,
            "bookIsUnsigned", "field_146475_i", "i");
    private static final Field BOOK_SIGNING_FIELD = findField(GuiScreenBook.class,
            "bookGettingSigned", "field_146480_s", "s");
    private static final Field BOOK_TITLE_FIELD = findField(GuiScreenBook.class,
            "bookTitle", "field_146482_z", "z");
    private static final Field BOOK_PAGES_FIELD = findField(GuiScreenBook.class,
            "bookPages", "field_146483_y", "y");
    private static final Field BOOK_PAGE_FIELD = findField(GuiScreenBook.class,
            "currPage", "field_146484_x", "x");
    private static final Field SIGN_TILE_FIELD = findField(GuiEditSign.class,
            "tileSign", "field_146848_f", "a");
    private static final Field SIGN_LINE_FIELD = findField(GuiEditSign.class,
            "editLine", "field_146851_h", "g");

    private DirectScreenIndicator() {
    }

    /**
     * A book screen accepts input only while the unsigned flag reads true. When that flag can't be
     * read, the book is treated as unsigned.
     */
    static boolean acceptsInput(GuiScreen screen) {
        if (screen == null || !usesDirectComposition(screen.getClass())) {
            return false;
        }
        return !(screen instanceof GuiScreenBook)
                || readBoolean(BOOK_UNSIGNED_FIELD, screen, true);
    }

    static Position findPosition(GuiScreen screen, FontRenderer fontRenderer) {
        if (screen instanceof GuiScreenBook) {
            return findBookPosition((GuiScreenBook) screen, fontRenderer);
        }
        if (screen instanceof GuiEditSign) {
            return findSignPosition((GuiEditSign) screen, fontRenderer);
        }
        return null;
    }

    static boolean usesDirectComposition(Class<?> screenClass) {
        return screenClass != null && (GuiScreenBook.class.isAssignableFrom(screenClass)
                || GuiEditSign.class.isAssignableFrom(screenClass));
    }

    private static Position findBookPosition(GuiScreenBook screen, FontRenderer fontRenderer) {
        // The book image is centred horizontally; e.g. a screen 400 wide gives (400 - 192) / 2 =
        // 104.
        int left = (screen.field_146294_l - BOOK_IMAGE_WIDTH) / 2;

        // While signing, the title is centred in the text width together with a trailing "_", so
        // the title's own characters start where that centred string starts.
        if (readBoolean(BOOK_SIGNING_FIELD, screen, false)) {
            String title = readString(BOOK_TITLE_FIELD, screen);
            String titleWithCursor = title + "_";
            int titleX = left + BOOK_TEXT_LEFT
                    + (BOOK_TEXT_WIDTH - RenderedTextWidth.get(fontRenderer, titleWithCursor)) / 2;
            return new Position(cursorCharacterCenter(fontRenderer, titleX, title), BOOK_TITLE_TEXT_TOP);
        }

        String pageText = "";
        // A missing list or a page index outside it leaves the page text empty.
        NBTTagList pages = (NBTTagList) readObject(BOOK_PAGES_FIELD, screen, null);
        int page = readInt(BOOK_PAGE_FIELD, screen, 0);
        if (pages != null && page >= 0 && page < pages.func_74745_c()) {
            pageText = pages.func_150307_f(page);
        }

        // A "_" is appended before wrapping so that the last wrapped line is the one holding the
        // cursor. It is stripped again below when that line ends with it.
        List<String> lines = fontRenderer.func_78271_c(pageText + "_", BOOK_TEXT_WIDTH);
        String currentLine = lines.isEmpty() ? "_" : lines.get(lines.size() - 1);
        String textBeforeCursor = currentLine.endsWith("_")
                ? currentLine.substring(0, currentLine.length() - 1)
                : currentLine;
        // Each wrapped line above the last adds one fontRenderer.field_78288_b; e.g. three lines
        // with a value of 9 give 34 + 2 * 9 = 52.
        int textTop = BOOK_PAGE_TEXT_TOP + Math.max(0, lines.size() - 1)
                * fontRenderer.field_78288_b;
        return new Position(cursorCharacterCenter(fontRenderer, left + BOOK_TEXT_LEFT, textBeforeCursor), textTop);
    }

    private static Position findSignPosition(GuiEditSign screen, FontRenderer fontRenderer) {
        TileEntitySign sign = (TileEntitySign) readObject(SIGN_TILE_FIELD, screen, null);
        // The edited line index is clamped to 0..3 so it can index the sign's line array.
        int line = clamp(readInt(SIGN_LINE_FIELD, screen, 0), 0, 3);
        String text = "";
        if (sign != null && sign.field_145915_a[line] != null) {
            text = sign.field_145915_a[line].func_150260_c();
        }

        float centerX;
        // With no text, one marker character is measured in its place, so the result is the centre
        // of where a first character sits between "> " and " <".
        if (text.length() == 0) {
            String marker = "\uac00";
            String scaledLine = "> " + marker + " <";
            // The whole line, markers included, is centred on the screen at SIGN_TEXT_SCALE, so
            // its left edge lies half the scaled width left of the centre.
            float lineStart = screen.field_146294_l / 2.0f
                    - RenderedTextWidth.get(fontRenderer, scaledLine) * SIGN_TEXT_SCALE / 2.0f;
            centerX = lineStart + (RenderedTextWidth.get(fontRenderer, "> ")
                    + RenderedTextWidth.get(fontRenderer, marker) / 2.0f) * SIGN_TEXT_SCALE;
        } else {
            String scaledLine = "> " + text + " <";
            float lineStart = screen.field_146294_l / 2.0f
                    - RenderedTextWidth.get(fontRenderer, scaledLine) * SIGN_TEXT_SCALE / 2.0f;
            float textStart = lineStart + RenderedTextWidth.get(fontRenderer, "> ") * SIGN_TEXT_SCALE;
            int lastCharacterWidth = RenderedTextWidth.get(fontRenderer,
                    text.substring(text.length() - 1));
            // Centre of the last character: the end of the scaled text minus half that character's
            // scaled width.
            centerX = textStart + (RenderedTextWidth.get(fontRenderer, text)
                    - lastCharacterWidth / 2.0f) * SIGN_TEXT_SCALE;
        }

        // A sign whose block is anything but Blocks.field_150472_an uses the wall baseline, and a
        // missing sign uses the standing one.
        boolean wallSign = sign != null && sign.func_145838_q() != Blocks.field_150472_an;
        int textTop = calculateSignTextTop(wallSign, line);
        return new Position(centerX, textTop);
    }

    static int calculateSignTextTop(boolean wallSign, int line) {
        float baseY = wallSign ? SIGN_WALL_TEXT_BASELINE : SIGN_STANDING_TEXT_BASELINE;
        int safeLine = clamp(line, 0, 3);
        return Math.round(baseY + (safeLine * 10.0f - 20.0f) * SIGN_TEXT_SCALE);
    }

    /**
     * Returns the horizontal centre of the last character of textBeforeCursor when drawn from
     * textStart. Empty text gives the centre of a "_" at textStart.
     */
    private static float cursorCharacterCenter(FontRenderer fontRenderer, int textStart, String textBeforeCursor) {
        if (textBeforeCursor.length() == 0) {
            return textStart + RenderedTextWidth.get(fontRenderer, "_") / 2.0f;
        }
        int lastCharacterWidth = RenderedTextWidth.get(fontRenderer,
                textBeforeCursor.substring(textBeforeCursor.length() - 1));
        return textStart + RenderedTextWidth.get(fontRenderer, textBeforeCursor)
                - lastCharacterWidth / 2.0f;
    }

    /**
     * The first declared name that exists wins, and a SecurityException returns null at once.
     */
    private static Field findField(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            } catch (SecurityException ignored) {
                return null;
            }
        }
        return null;
    }

    private static boolean readBoolean(Field field, Object owner, boolean fallback) {
        Object value = readObject(field, owner, fallback);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : fallback;
    }

    private static int readInt(Field field, Object owner, int fallback) {
        Object value = readObject(field, owner, fallback);
        return value instanceof Integer ? ((Integer) value).intValue() : fallback;
    }

    private static String readString(Field field, Object owner) {
        Object value = readObject(field, owner, "");
        return value instanceof String ? (String) value : "";
    }

    /**
     * Any failure while reading returns fallback, including a RuntimeException from an owner of
     * the wrong type. readBoolean, readInt and readString then also reject values of the wrong
     * type.
     */
    private static Object readObject(Field field, Object owner, Object fallback) {
        if (field == null) {
            return fallback;
        }
        try {
            return field.get(owner);
        } catch (IllegalAccessException ignored) {
            return fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    static final class Position {
        private final float centerX;
        private final int textTop;

        private Position(float centerX, int textTop) {
            this.centerX = centerX;
            this.textTop = textTop;
        }

        float getCenterX() {
            return centerX;
        }

        int getTextTop() {
            return textTop;
        }
    }
}
