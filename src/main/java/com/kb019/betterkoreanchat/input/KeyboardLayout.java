/*
 * Defines three keyboard layouts, each with an id string matched by fromId and a display name, and
 * maps keystrokes to HangulComposer jamo or literal characters. next() cycles through the
 * constants in declaration order, and fromId turns an id back into a constant, falling back to
 * TWO_SET. mapThreeSet first reduces a key event to one printable ASCII character, taken from the
 * physical key when it is known and from the typed character otherwise. It then looks that
 * character up in the THREE_SET_FINAL table or, for every other constant, the 390 table. Both
 * tables return jamo for assigned keys and pass every unlisted character through as a literal.
 */
package com.kb019.betterkoreanchat.input;

import org.lwjgl.input.Keyboard;

/** Korean keyboard layouts and their three-set key mappings. */
public enum KeyboardLayout {
    /**
     * Declaration order drives next() and the search in fromId, so reordering the constants
     * changes the cycle.
     */
    TWO_SET("two-set", "두벌식"),
    THREE_SET_390("three-set-390", "세벌식 390"),
    THREE_SET_FINAL("three-set-final", "세벌식 최종");

    private final String id;
    private final String displayName;

    KeyboardLayout(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public KeyboardLayout next() {
        KeyboardLayout[] layouts = values();
        // Wraps around: THREE_SET_FINAL.next() returns TWO_SET.
        return layouts[(ordinal() + 1) % layouts.length];
    }

    /**
     * An unknown id, including null, ends the loop without a match and yields TWO_SET.
     */
    public static KeyboardLayout fromId(String id) {
        for (KeyboardLayout layout : values()) {
            if (layout.id.equals(id)) {
                return layout;
            }
        }
        return TWO_SET;
    }

    HangulComposer.Jamo mapThreeSet(int keyCode, char typedCharacter, boolean shift) {
        // '\0' marks an event with no ASCII form, and for such an event the method returns null
        // instead of a jamo.
        char key = asciiForInput(keyCode, typedCharacter, shift);
        if (key == '\0') {
            return null;
        }
        // Only THREE_SET_FINAL uses mapFinal; every other constant reaches map390.
        return this == THREE_SET_FINAL ? mapFinal(key) : map390(key);
    }

    /**
     * Table for the 390 layout; the numbers are passed to HangulComposer as given, and one number
     * can come from two keys, as 'v' and '/' both give vowel(8) and 'b' and '9' both give
     * vowel(13).
     */
    private static HangulComposer.Jamo map390(char key) {
        switch (key) {
            // Each unshifted letter gives one jamo, and these 26 entries match those in mapFinal
            // exactly.
            case 'a': return HangulComposer.finalConsonant(21);
            case 'b': return HangulComposer.vowel(13);
            case 'c': return HangulComposer.vowel(5);
            case 'd': return HangulComposer.vowel(20);
            case 'e': return HangulComposer.vowel(6);
            case 'f': return HangulComposer.vowel(0);
            case 'g': return HangulComposer.vowel(18);
            case 'h': return HangulComposer.initial(2);
            case 'i': return HangulComposer.initial(6);
            case 'j': return HangulComposer.initial(11);
            case 'k': return HangulComposer.initial(0);
            case 'l': return HangulComposer.initial(12);
            case 'm': return HangulComposer.initial(18);
            case 'n': return HangulComposer.initial(9);
            case 'o': return HangulComposer.initial(14);
            case 'p': return HangulComposer.initial(17);
            case 'q': return HangulComposer.finalConsonant(19);
            case 'r': return HangulComposer.vowel(1);
            case 's': return HangulComposer.finalConsonant(4);
            case 't': return HangulComposer.vowel(4);
            case 'u': return HangulComposer.initial(3);
            case 'v': return HangulComposer.vowel(8);
            case 'w': return HangulComposer.finalConsonant(8);
            case 'x': return HangulComposer.finalConsonant(1);
            case 'y': return HangulComposer.initial(5);
            case 'z': return HangulComposer.finalConsonant(16);
            // Shifted letters give either a final consonant or a fixed literal digit or symbol;
            // for example, 'I' yields the literal '8' and not a jamo.
            case 'A': return HangulComposer.finalConsonant(7);
            case 'B': return HangulComposer.literal('!');
            case 'C': return HangulComposer.finalConsonant(10);
            case 'D': return HangulComposer.finalConsonant(9);
            case 'E': return HangulComposer.finalConsonant(24);
            case 'F': return HangulComposer.finalConsonant(2);
            case 'G': return HangulComposer.literal('/');
            case 'H': return HangulComposer.literal('\'');
            case 'I': return HangulComposer.literal('8');
            case 'J': return HangulComposer.literal('4');
            case 'K': return HangulComposer.literal('5');
            case 'L': return HangulComposer.literal('6');
            case 'M': return HangulComposer.literal('1');
            case 'N': return HangulComposer.literal('0');
            case 'O': return HangulComposer.literal('9');
            case 'P': return HangulComposer.literal('>');
            case 'Q': return HangulComposer.finalConsonant(26);
            case 'R': return HangulComposer.vowel(3);
            case 'S': return HangulComposer.finalConsonant(6);
            case 'T': return HangulComposer.literal(';');
            case 'U': return HangulComposer.literal('7');
            case 'V': return HangulComposer.finalConsonant(15);
            case 'W': return HangulComposer.finalConsonant(25);
            case 'X': return HangulComposer.finalConsonant(18);
            case 'Y': return HangulComposer.literal('<');
            case 'Z': return HangulComposer.finalConsonant(23);
            // Unshifted digits, '/', '\'' and ';' give jamo; '!' is the only shifted digit-row
            // character mapped here, so the other shifted digit symbols reach the default.
            case '/': return HangulComposer.vowel(8);
            case '\'': return HangulComposer.initial(16);
            case ';': return HangulComposer.initial(7);
            case '!': return HangulComposer.finalConsonant(22);
            case '6': return HangulComposer.vowel(2);
            case '7': return HangulComposer.vowel(7);
            case '4': return HangulComposer.vowel(12);
            case '5': return HangulComposer.vowel(17);
            case '9': return HangulComposer.vowel(13);
            case '8': return HangulComposer.vowel(19);
            case '1': return HangulComposer.finalConsonant(27);
            case '2': return HangulComposer.finalConsonant(20);
            case '3': return HangulComposer.finalConsonant(17);
            case '0': return HangulComposer.initial(15);
            // Any character not listed, such as ',', '.', space or '@', comes back unchanged as a
            // literal.
            default: return HangulComposer.literal(key);
        }
    }

    /**
     * Table for THREE_SET_FINAL; lowercase letters, digits, '/', '\'' and ';' give the same
     * results as in map390, while shifted letters and the other punctuation keys differ.
     */
    private static HangulComposer.Jamo mapFinal(char key) {
        switch (key) {
            case 'x': return HangulComposer.finalConsonant(1);
            case 's': return HangulComposer.finalConsonant(4);
            case 'f': return HangulComposer.vowel(0);
            case 'r': return HangulComposer.vowel(1);
            case 'w': return HangulComposer.finalConsonant(8);
            case 'q': return HangulComposer.finalConsonant(19);
            case 'p': return HangulComposer.initial(17);
            case 'e': return HangulComposer.vowel(6);
            case 'c': return HangulComposer.vowel(5);
            case 'z': return HangulComposer.finalConsonant(16);
            case 'a': return HangulComposer.finalConsonant(21);
            case 'u': return HangulComposer.initial(3);
            case 'm': return HangulComposer.initial(18);
            case 'g': return HangulComposer.vowel(18);
            case 'b': return HangulComposer.vowel(13);
            case 'd': return HangulComposer.vowel(20);
            case 'h': return HangulComposer.initial(2);
            case 'i': return HangulComposer.initial(6);
            case 'j': return HangulComposer.initial(11);
            case 'k': return HangulComposer.initial(0);
            case 'l': return HangulComposer.initial(12);
            case 'n': return HangulComposer.initial(9);
            case 'o': return HangulComposer.initial(14);
            case 't': return HangulComposer.vowel(4);
            case 'v': return HangulComposer.vowel(8);
            case 'y': return HangulComposer.initial(5);
            // Compared with map390, 'R' gives finalConsonant(15) where map390 gives vowel(3),
            // vowel(3) moves to 'G', and 'T' gives finalConsonant(12) where map390 gives the
            // literal ';'.
            case 'R': return HangulComposer.finalConsonant(15);
            case 'V': return HangulComposer.finalConsonant(3);
            case 'F': return HangulComposer.finalConsonant(10);
            case 'G': return HangulComposer.vowel(3);
            case 'S': return HangulComposer.finalConsonant(6);
            case 'D': return HangulComposer.finalConsonant(11);
            case 'A': return HangulComposer.finalConsonant(7);
            case 'W': return HangulComposer.finalConsonant(25);
            case 'Q': return HangulComposer.finalConsonant(26);
            case 'Z': return HangulComposer.finalConsonant(23);
            case 'X': return HangulComposer.finalConsonant(18);
            case 'C': return HangulComposer.finalConsonant(24);
            case 'E': return HangulComposer.finalConsonant(5);
            case 'I': return HangulComposer.literal('7');
            case 'U': return HangulComposer.literal('6');
            case 'B': return HangulComposer.literal('?');
            case 'M': return HangulComposer.literal('"');
            case 'T': return HangulComposer.finalConsonant(12);
            case 'Y': return HangulComposer.literal('5');
            case 'K': return HangulComposer.literal('2');
            case 'O': return HangulComposer.literal('8');
            case 'L': return HangulComposer.literal('3');
            case 'P': return HangulComposer.literal('9');
            case 'N': return HangulComposer.literal('-');
            case 'H': return HangulComposer.literal('0');
            case 'J': return HangulComposer.literal('1');
            case '/': return HangulComposer.vowel(8);
            case '\'': return HangulComposer.initial(16);
            case ';': return HangulComposer.initial(7);
            case '8': return HangulComposer.vowel(19);
            case '9': return HangulComposer.vowel(13);
            case '7': return HangulComposer.vowel(7);
            case '6': return HangulComposer.vowel(2);
            case '5': return HangulComposer.vowel(17);
            case '4': return HangulComposer.vowel(12);
            case '3': return HangulComposer.finalConsonant(17);
            case '2': return HangulComposer.finalConsonant(20);
            case '1': return HangulComposer.finalConsonant(27);
            case '0': return HangulComposer.initial(15);
            // Unshifted punctuation keys not handled above produce fixed literals; for example,
            // '[' gives '('.
            case '-': return HangulComposer.literal(')');
            case ':': return HangulComposer.literal('4');
            case '[': return HangulComposer.literal('(');
            case ']': return HangulComposer.literal('<');
            case '\\': return HangulComposer.literal(':');
            case '_': return HangulComposer.literal(';');
            case '=': return HangulComposer.literal('>');
            case '"': return HangulComposer.literal('·');
            case '?': return HangulComposer.literal('!');
            // The shifted digit-row characters '!' to '%' give final consonants, while '^' to ')'
            // give literals.
            case '!': return HangulComposer.finalConsonant(2);
            case '@': return HangulComposer.finalConsonant(9);
            case '#': return HangulComposer.finalConsonant(22);
            case '$': return HangulComposer.finalConsonant(14);
            case '%': return HangulComposer.finalConsonant(13);
            case '^': return HangulComposer.literal('=');
            // Some literals lie outside ASCII, such as the curly quotes here, '·' and '※'.
            case '&': return HangulComposer.literal('“');
            case '*': return HangulComposer.literal('”');
            case '(': return HangulComposer.literal('\'');
            case ')': return HangulComposer.literal('~');
            case '{': return HangulComposer.literal('%');
            case '}': return HangulComposer.literal('/');
            case '|': return HangulComposer.literal('\\');
            case '~': return HangulComposer.literal('※');
            case '`': return HangulComposer.literal('*');
            // Shift with comma or period yields the plain ',' and '.'.
            case '<': return HangulComposer.literal(',');
            case '>': return HangulComposer.literal('.');
            // Unlisted characters, such as '+', space and the unshifted ',' and '.', come back as
            // literals of themselves.
            default: return HangulComposer.literal(key);
        }
    }

    /**
     * The physical key wins over the typed character, so the mapping follows key position even
     * when the typed character differs, for example when it is a Hangul character.
     */
    private static char asciiForInput(int keyCode, char typedCharacter, boolean shift) {
        char fromKey = asciiForKey(keyCode, shift);
        if (fromKey != '\0') {
            return fromKey;
        }
        // Only printable ASCII from 0x20 to 0x7E is accepted from typedCharacter; for example, the
        // space bar has no entry in asciiForKey, so its typed ' ' is used and later maps to
        // literal(' ').
        return typedCharacter >= 0x20 && typedCharacter <= 0x7e ? typedCharacter : '\0';
    }

    /**
     * Converts a key code to the character printed on a US QWERTY key, using only the shift flag,
     * so caps lock has no effect here.
     */
    private static char asciiForKey(int keyCode, boolean shift) {
        String keys = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int[] keyCodes = {Keyboard.KEY_A, Keyboard.KEY_B, Keyboard.KEY_C, Keyboard.KEY_D, Keyboard.KEY_E,
            Keyboard.KEY_F, Keyboard.KEY_G, Keyboard.KEY_H, Keyboard.KEY_I, Keyboard.KEY_J, Keyboard.KEY_K,
            Keyboard.KEY_L, Keyboard.KEY_M, Keyboard.KEY_N, Keyboard.KEY_O, Keyboard.KEY_P, Keyboard.KEY_Q,
            Keyboard.KEY_R, Keyboard.KEY_S, Keyboard.KEY_T, Keyboard.KEY_U, Keyboard.KEY_V, Keyboard.KEY_W,
            Keyboard.KEY_X, Keyboard.KEY_Y, Keyboard.KEY_Z};
        // The linear search pairs each key code with the letter at the same index in keys; that
        // letter is returned uppercase with shift and lowercase without.
        for (int index = 0; index < keyCodes.length; index++) {
            if (keyCodes[index] == keyCode) {
                char letter = keys.charAt(index);
                return shift ? letter : Character.toLowerCase(letter);
            }
        }
        // Digit and punctuation keys return the US shifted symbol when shift is held, so KEY_2
        // gives '@'; any other key code returns '\0' so that asciiForInput falls back to the typed
        // character.
        switch (keyCode) {
            case Keyboard.KEY_1: return shift ? '!' : '1';
            case Keyboard.KEY_2: return shift ? '@' : '2';
            case Keyboard.KEY_3: return shift ? '#' : '3';
            case Keyboard.KEY_4: return shift ? '$' : '4';
            case Keyboard.KEY_5: return shift ? '%' : '5';
            case Keyboard.KEY_6: return shift ? '^' : '6';
            case Keyboard.KEY_7: return shift ? '&' : '7';
            case Keyboard.KEY_8: return shift ? '*' : '8';
            case Keyboard.KEY_9: return shift ? '(' : '9';
            case Keyboard.KEY_0: return shift ? ')' : '0';
            case Keyboard.KEY_MINUS: return shift ? '_' : '-';
            case Keyboard.KEY_EQUALS: return shift ? '+' : '=';
            case Keyboard.KEY_LBRACKET: return shift ? '{' : '[';
            case Keyboard.KEY_RBRACKET: return shift ? '}' : ']';
            case Keyboard.KEY_SEMICOLON: return shift ? ':' : ';';
            case Keyboard.KEY_APOSTROPHE: return shift ? '"' : '\'';
            case Keyboard.KEY_GRAVE: return shift ? '~' : '`';
            case Keyboard.KEY_BACKSLASH: return shift ? '|' : '\\';
            case Keyboard.KEY_COMMA: return shift ? '<' : ',';
            case Keyboard.KEY_PERIOD: return shift ? '>' : '.';
            case Keyboard.KEY_SLASH: return shift ? '?' : '/';
            default: return '\0';
        }
    }
}
