/*
 * Routes each typed key to the open screen's own key handler, composing Hangul on the way for book
 * and sign screens. For those screens a scratch GuiTextField holds the syllables the shared
 * HangulComposer is still building. Every change to it is replayed on the screen as synthetic
 * backspaces and characters, so the screen only receives ordinary key events. Anvil screens go
 * through AnvilTextFieldSupport instead, and every other screen gets the key unchanged. The
 * buffer, the composer and the active screen are static state shared by all calls. finish clears
 * them, and dispatch calls it whenever a key goes to a different or non-composing screen.
 */
package com.kb019.betterkoreanchat.input;

import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

final class DirectScreenInput {
    private static final Map<Class<?>, Method> KEY_TYPED_METHODS = new HashMap<Class<?>, Method>();
    private static final HangulComposer COMPOSER = new HangulComposer();
    /**
     * Scratch field the composer edits; its text mirrors the unfinished characters already sent to
     * the screen.
     */
    private static final GuiTextField BUFFER = new GuiTextField(-1, null, 0, 0, 0, 0);

    /**
     * Screen that received the buffer's contents; a key for a different screen resets the
     * composition first.
     */
    private static GuiScreen activeScreen;

    static {
        BUFFER.func_146203_f(1024);
        BUFFER.func_146195_b(true);
    }

    private DirectScreenInput() {
    }

    static void dispatch(GuiScreen screen, char character, int keyCode, boolean koreanMode)
            throws IOException {
        if (AnvilTextFieldSupport.isAnvilScreen(screen)) {
            finish();
            if (!koreanMode) {
                invokeKeyTyped(screen, character, keyCode);
            } else if (!AnvilTextFieldSupport.handleScreenInput(screen, character, keyCode)) {
                invokeKeyTyped(screen, character, keyCode);
            }
            return;
        }

        if (!isDirectInputScreen(screen)) {
            finish();
            invokeKeyTyped(screen, character, keyCode);
            return;
        }

        if (activeScreen != screen) {
            finish();
            activeScreen = screen;
        }

        if (KoreanInput.isToggleKey(keyCode)) {
            return;
        }

        // Outside Korean mode, or when composition is bypassed, pending syllables are committed
        // and Hangul characters are dropped instead of forwarded. Every other key reaches the
        // screen as typed.
        if (!koreanMode || KoreanInput.shouldBypassComposition()) {
            finishComposition();
            if (isHangulCharacter(character)) {
                return;
            }
            invokeKeyTyped(screen, character, keyCode);
            return;
        }

        if (KoreanInput.isCompositionModifierEvent(character, keyCode)) {
            return;
        }

        String before = BUFFER.func_146179_b();
        // Backspace is sent to the screen only if the composer had nothing to remove.
        if (keyCode == Keyboard.KEY_BACK && COMPOSER.backspace(BUFFER)) {
            applyDifference(screen, before, BUFFER.func_146179_b());
            return;
        }

        // A key that maps to a jamo changes the buffer, and only the changed tail is sent to the
        // screen.
        HangulComposer.Jamo jamo = HangulComposer.fromInput(keyCode, character, GuiScreen.func_146272_n(),
                BkcConfig.getKeyboardLayout());
        if (jamo != null) {
            COMPOSER.type(BUFFER, jamo);
            applyDifference(screen, before, BUFFER.func_146179_b());
            return;
        }

        if (isHangulCharacter(character)) {
            // Hangul characters that are not mapped keys are passed through unchanged.
            finishComposition();
            invokeSyntheticKeyTyped(screen, character, 0);
            return;
        }

        // Any other key first commits the composition, so later typing starts from an empty
        // buffer, and is then forwarded.
        finishComposition();
        invokeKeyTyped(screen, character, keyCode);
    }

    static void finish() {
        finishComposition();
        activeScreen = null;
    }

    /**
     * Clearing the buffer without replaying the change leaves the composed characters on the
     * screen as final text.
     */
    private static void finishComposition() {
        COMPOSER.finish();
        BUFFER.func_146180_a("");
    }

    /**
     * Sends one backspace for each character of before past the common prefix, then types the rest
     * of after. E.g. "ab" to "ac" share a prefix of 1, so one backspace is sent and then "c".
     */
    private static void applyDifference(GuiScreen screen, String before, String after)
            throws IOException {
        int prefix = 0;
        int limit = Math.min(before.length(), after.length());
        while (prefix < limit && before.charAt(prefix) == after.charAt(prefix)) {
            prefix++;
        }

        for (int i = prefix; i < before.length(); i++) {
            invokeSyntheticKeyTyped(screen, '\0', Keyboard.KEY_BACK);
        }
        for (int i = prefix; i < after.length(); i++) {
            invokeSyntheticKeyTyped(screen, after.charAt(i), 0);
        }
    }

    private static boolean isDirectInputScreen(GuiScreen screen) {
        return DirectScreenIndicator.acceptsInput(screen);
    }

    static boolean needsStandaloneIndicator(GuiScreen screen) {
        return DirectScreenIndicator.acceptsInput(screen);
    }

    /**
     * Covers the Unicode Hangul Jamo, Hangul Compatibility Jamo and Hangul Syllables code point
     * ranges.
     */
    private static boolean isHangulCharacter(char character) {
        return (character >= 0x1100 && character <= 0x11FF)
                || (character >= 0x3130 && character <= 0x318F)
                || (character >= 0xAC00 && character <= 0xD7AF);
    }

    private static void invokeKeyTyped(GuiScreen screen, char character, int keyCode)
            throws IOException {
        // The lookup's IllegalStateException, thrown when no handler exists, is not caught here
        // and reaches the caller.
        try {
            Method keyTyped = findKeyTypedMethod(screen.getClass());
            keyTyped.invoke(screen, character, keyCode);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot access GuiScreen.keyTyped", exception);
        } catch (InvocationTargetException exception) {
            // Exceptions thrown by the handler itself are unwrapped, so an IOException keeps its
            // declared type.
            Throwable cause = exception.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("GuiScreen.keyTyped failed", cause);
        }
    }

    private static void invokeSyntheticKeyTyped(GuiScreen screen, char character, int keyCode)
            throws IOException {
        // Brackets the call with KoreanInput's synthetic-input begin and end. The finally makes
        // sure end runs even if the handler throws.
        KoreanInput.beginSyntheticInput();
        try {
            invokeKeyTyped(screen, character, keyCode);
        } finally {
            KoreanInput.endSyntheticInput();
        }
    }

    /**
     * Results are cached per concrete screen class. The search walks up the superclasses and in
     * each class tries keyTyped before func_73869_a, both taking (char, int).
     */
    private static Method findKeyTypedMethod(Class<?> screenClass) {
        Method cached = KEY_TYPED_METHODS.get(screenClass);
        if (cached != null) {
            return cached;
        }

        Class<?> type = screenClass;
        while (type != null) {
            Method method = findDeclaredKeyTypedMethod(type, "keyTyped");
            if (method == null) {
                method = findDeclaredKeyTypedMethod(type, "func_73869_a");
            }
            if (method != null) {
                method.setAccessible(true);
                KEY_TYPED_METHODS.put(screenClass, method);
                return method;
            }
            type = type.getSuperclass();
        }

        throw new IllegalStateException("Could not find keyTyped for " + screenClass.getName());
    }

    private static Method findDeclaredKeyTypedMethod(Class<?> owner, String name) {
        try {
            return owner.getDeclaredMethod(name, char.class, int.class);
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }
}
