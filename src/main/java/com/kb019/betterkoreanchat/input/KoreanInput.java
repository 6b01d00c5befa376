/*
 * Keeps a Korean-or-Latin input mode for Minecraft GUI text input and sends typed keys through one
 * shared Hangul composer. The mode flips on Right Alt or Kana, which can arrive three ways: GUI
 * keyboard events, the per-tick key poll, and presses captured by WindowsKeyState and drained each
 * tick. toggleKeyDown makes each held press flip the mode only once. Text-field keys go through
 * processTextFieldInput, which returns TRUE to consume a key or null to let the field handle it.
 * All state is static, and markTextInputActive records which screen recently had live text input,
 * so captured keys are dispatched only to that screen.
 */
package com.kb019.betterkoreanchat.input;

import com.kb019.betterkoreanchat.command.BkcCommand;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

public final class KoreanInput {

    public static final KoreanInput INSTANCE = new KoreanInput();

    /**
     * Grace window of 0.75 s after a toggle press. Until it ends, shouldBypassComposition treats
     * Ctrl or left Alt as part of the toggle rather than as a shortcut.
     */
    private static final long TOGGLE_MODIFIER_GRACE_NANOS = 750_000_000L;
    /**
     * A marked text field keeps its screen counted as a text-input screen for 2 s after the last
     * mark.
     */
    private static final long TEXT_INPUT_MARKER_NANOS = 2_000_000_000L;

    private static final HangulComposer COMPOSER = new HangulComposer();

    private static boolean koreanMode;
    private static boolean toggleKeyDown;
    /**
     * While positive, processTextFieldInput passes every key through untouched; raised and lowered
     * by beginSyntheticInput and endSyntheticInput.
     */
    private static int syntheticInputDepth;
    /**
     * Raised only while drainCapturedInputs dispatches a captured key; while positive,
     * shouldBypassComposition returns false.
     */
    private static int nativeInputDepth;
    private static long ignoreSyntheticCtrlUntilNanos;
    private static GuiScreen activeTextInputScreen;
    private static long activeTextInputUntilNanos;

    private KoreanInput() {}

    @SubscribeEvent
    public void onKeyboardInput(GuiScreenEvent.KeyboardInputEvent.Pre event) {
        if (Display.isActive()) {
            WindowsKeyState.disableImeForActiveWindow();
        }

        // Only key-down events toggle, and not while toggleKeyDown is still set from an earlier
        // toggle.
        if (Keyboard.getEventKeyState() && isToggleKey(Keyboard.getEventKey()) && !toggleKeyDown) {
            toggleMode();
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Works only in the START phase, and only once the LWJGL keyboard exists, because the key
        // polls below need it.
        if (event.phase != TickEvent.Phase.START || !Keyboard.isCreated()) {
            return;
        }

        boolean displayActive = Display.isActive();
        Minecraft minecraft = Minecraft.func_71410_x();
        UnicodeGlyphFix.ensureVisible(minecraft.field_71466_p);
        BkcCommand.openRequestedScreen();

        GuiScreen currentScreen = minecraft.field_71462_r;
        boolean hasTextInput = isTextInputScreen(currentScreen, System.nanoTime());
        WindowsKeyState.updateGameInputState(displayActive, hasTextInput);
        if (displayActive) {
            WindowsKeyState.disableImeForActiveWindow();
        }

        // Captured toggles are applied inside the drain. A nonzero count stops the same physical
        // press from flipping the mode a second time through the poll below.
        int nativeTogglePresses = drainCapturedInputs(displayActive);
        // The WindowsKeyState poll is used only when native capture is not installed, because
        // otherwise its presses arrive through the captured queue instead.
        boolean pressed = isLwjglToggleKeyDown()
            || !WindowsKeyState.isNativeCaptureInstalled() && WindowsKeyState.isToggleKeyDown();
        long now = System.nanoTime();
        // Holding the toggle pushes the grace window forward every tick, so it ends 0.75 s after
        // release.
        if (pressed) {
            ignoreSyntheticCtrlUntilNanos = now + TOGGLE_MODIFIER_GRACE_NANOS;
        }
        // Toggling here runs once per press: toggleMode sets toggleKeyDown, and only a tick with no
        // toggle key held clears it.
        if (nativeTogglePresses == 0 && pressed && !toggleKeyDown) {
            toggleMode();
        } else if (!pressed) {
            toggleKeyDown = false;
        }
        WindowsKeyState.synchronizeKoreanMode(koreanMode);
    }

    @SubscribeEvent
    public void onMouseInput(GuiScreenEvent.MouseInputEvent.Pre event) {
        // Any mouse input on a screen ends the pending direct-screen composition before the screen
        // handles the event.
        DirectScreenInput.finish();
    }

    @SubscribeEvent
    public void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (DirectScreenInput.needsStandaloneIndicator(event.gui)) {
            InputModeIndicator.renderScreen(event.gui, koreanMode);
        }
    }

    public static void dispatchScreenInput(GuiScreen screen, char typedCharacter, int keyCode)
        throws IOException {
        DirectScreenInput.dispatch(screen, typedCharacter, keyCode, koreanMode);
    }

    /**
     * Returns TRUE when the key was consumed, or null to let the field process it. A field blocked
     * by anvil support first has its pending syllable committed.
     */
    public static Boolean handleTextFieldInput(GuiTextField field, char typedCharacter, int keyCode) {
        if (AnvilTextFieldSupport.blocksTextFieldInput(field)) {
            COMPOSER.finish();
            return null;
        }
        markTextInputActive(field);
        return processTextFieldInput(field, typedCharacter, keyCode);
    }

    /**
     * Unlike handleTextFieldInput, this skips both the anvil block check and markTextInputActive.
     */
    static Boolean handleAnvilTextFieldInput(GuiTextField field, char typedCharacter, int keyCode) {
        return processTextFieldInput(field, typedCharacter, keyCode);
    }

    private static Boolean processTextFieldInput(GuiTextField field, char typedCharacter, int keyCode) {
        if (syntheticInputDepth > 0) {
            return null;
        }

        if (!field.func_146206_l()) {
            return null;
        }

        // Toggle keys are always consumed so they never type into the field; the mode itself flips
        // in the event and tick handlers.
        if (isToggleKey(keyCode)) {
            return Boolean.TRUE;
        }

        if (!koreanMode) {
            COMPOSER.finish();
            if (isHangulCharacter(typedCharacter)) {
                // Hangul characters are swallowed outside Korean mode.
                return Boolean.TRUE;
            }
            return null;
        }

        if (isCompositionModifierEvent(typedCharacter, keyCode)) {
            // Bare modifier key events are consumed while composing.
            return Boolean.TRUE;
        }

        // A Ctrl or left-Alt shortcut outside the grace window commits the pending syllable and
        // leaves the key to the field.
        if (shouldBypassComposition()) {
            COMPOSER.finish();
            return null;
        }

        // Backspace is consumed only when the composer reports it handled it; otherwise it falls
        // through and the field deletes normally.
        if (keyCode == Keyboard.KEY_BACK && COMPOSER.backspace(field)) {
            return Boolean.TRUE;
        }

        HangulComposer.Jamo jamo = HangulComposer.fromInput(
            keyCode,
            typedCharacter,
            GuiScreen.func_146272_n(),
            BkcConfig.getKeyboardLayout()
        );
        if (jamo != null) {
            COMPOSER.type(field, jamo);
            return Boolean.TRUE;
        }

        // Already-composed Hangul, for example from a system IME, commits the pending syllable and
        // is inserted as-is.
        if (isHangulCharacter(typedCharacter)) {
            COMPOSER.finish();
            field.func_146191_b(String.valueOf(typedCharacter));
            return Boolean.TRUE;
        }

        // Any other key commits the syllable first, so a space or punctuation mark lands after the
        // finished syllable.
        COMPOSER.finish();
        return null;
    }

    /**
     * Covers the Unicode Hangul Jamo block (U+1100–11FF), Compatibility Jamo (U+3130–318F) and
     * precomposed syllables (U+AC00–D7AF).
     */
    private static boolean isHangulCharacter(char character) {
        return character >= 0x1100 && character <= 0x11FF
            || character >= 0x3130 && character <= 0x318F
            || character >= 0xAC00 && character <= 0xD7AF;
    }

    /**
     * Commits both composers so a half-built syllable never crosses a mode change. It sets
     * toggleKeyDown so the tick handler won't flip again until the key is released.
     */
    private static void toggleMode() {
        koreanMode = !koreanMode;
        toggleKeyDown = true;
        ignoreSyntheticCtrlUntilNanos = System.nanoTime() + TOGGLE_MODIFIER_GRACE_NANOS;
        COMPOSER.finish();
        DirectScreenInput.finish();
        WindowsKeyState.synchronizeKoreanMode(koreanMode);
    }

    /**
     * Rendering also marks the field active, so a field drawn every frame keeps its screen counted
     * as text input while it stays visible.
     */
    public static void renderTextFieldIndicator(GuiTextField textField) {
        if (AnvilTextFieldSupport.blocksTextFieldInput(textField)) {
            return;
        }
        AnvilTextFieldSupport.prepareForInput(textField);
        markTextInputActive(textField);
        InputModeIndicator.renderTextField(textField, koreanMode);
    }

    public static void beginTextFieldIndicatorFrame(GuiTextField textField) {
        InputModeIndicator.beginTextFieldFrame(textField);
    }

    public static void captureTextFieldRenderedCursor(int cursorX, GuiTextField textField) {
        InputModeIndicator.captureRenderedCursor(textField, cursorX);
    }

    static boolean isToggleKey(int keyCode) {
        return keyCode == Keyboard.KEY_RMENU || keyCode == Keyboard.KEY_KANA;
    }

    /**
     * Only events with no character count. A bare Shift press is consumed, but Shift plus a letter
     * carries a character and is not.
     */
    static boolean isCompositionModifierEvent(char typedCharacter, int keyCode) {
        if (typedCharacter != 0) {
            return false;
        }
        return keyCode == Keyboard.KEY_LSHIFT
            || keyCode == Keyboard.KEY_RSHIFT
            || keyCode == Keyboard.KEY_LCONTROL
            || keyCode == Keyboard.KEY_RCONTROL
            || keyCode == Keyboard.KEY_LMENU;
    }

    static void beginSyntheticInput() {
        syntheticInputDepth++;
    }

    static void endSyntheticInput() {
        syntheticInputDepth--;
    }

    static boolean shouldBypassComposition() {
        // Keys dispatched from the native capture queue always compose, whatever modifier state
        // LWJGL reports.
        if (nativeInputDepth > 0) {
            return false;
        }
        boolean toggleKeyHeld = toggleKeyDown || isLwjglToggleKeyDown()
            || WindowsKeyState.isToggleKeyDown();
        return shouldBypassComposition(
            GuiScreen.func_146271_m(),
            Keyboard.isKeyDown(Keyboard.KEY_LMENU),
            toggleKeyHeld,
            System.nanoTime(),
            ignoreSyntheticCtrlUntilNanos
        );
    }

    /**
     * Example: a toggle at t = 1.0e9 ns sets the grace end to 1.75e9. Ctrl at t = 1.5e9 gives
     * 1.5e9 − 1.75e9 < 0, so it does not bypass; Ctrl at t = 2.0e9 bypasses. Comparing the
     * difference keeps this correct if nanoTime wraps.
     */
    static boolean shouldBypassComposition(
        boolean ctrlDown,
        boolean leftAltDown,
        boolean toggleKeyHeld,
        long nowNanos,
        long ctrlGraceUntilNanos
    ) {
        // Ctrl or Alt reported while the toggle key is held, or shortly after it,
        // does not disable composition.
        boolean syntheticModifierWindow = toggleKeyHeld || nowNanos - ctrlGraceUntilNanos < 0L;
        return (ctrlDown || leftAltDown) && !syntheticModifierWindow;
    }

    private static boolean isLwjglToggleKeyDown() {
        return Keyboard.isKeyDown(Keyboard.KEY_RMENU)
            || Keyboard.isKeyDown(Keyboard.KEY_KANA);
    }

    private static void markTextInputActive(GuiTextField textField) {
        // Marks only fields for which both func_146176_q and func_146206_l are true; the mark
        // records the current screen, not the field.
        if (textField == null || !textField.func_146176_q() || !textField.func_146206_l()) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            return;
        }
        activeTextInputScreen = minecraft.field_71462_r;
        activeTextInputUntilNanos = System.nanoTime() + TEXT_INPUT_MARKER_NANOS;
    }

    /**
     * Direct and anvil screens always count; any other screen counts only while its 2 s mark is
     * unexpired.
     */
    private static boolean isTextInputScreen(GuiScreen screen, long nowNanos) {
        return screen != null
            && (DirectScreenInput.needsStandaloneIndicator(screen)
                || AnvilTextFieldSupport.isAnvilScreen(screen)
                || screen == activeTextInputScreen
                    && nowNanos - activeTextInputUntilNanos < 0L);
    }

    private static int drainCapturedInputs(boolean displayActive) {
        int nativeTogglePresses = 0;
        WindowsKeyState.CapturedInput capturedInput;
        // Empties the whole queue each tick. Toggles flip the mode immediately, so later keys in
        // the same batch see the new mode.
        while ((capturedInput = WindowsKeyState.pollCapturedInput()) != null) {
            if (capturedInput.isModeToggle()) {
                toggleMode();
                nativeTogglePresses++;
                continue;
            }

            Minecraft minecraft = Minecraft.func_71410_x();
            GuiScreen screen = minecraft.field_71462_r;
            // Captured keys are dropped when the window is inactive, the mode is Latin, or the
            // current screen takes no text input.
            if (!displayActive || !koreanMode || !isTextInputScreen(screen, System.nanoTime())) {
                continue;
            }

            // The finally block restores the depth even when dispatch throws, so composition is
            // not left bypass-exempt.
            nativeInputDepth++;
            try {
                DirectScreenInput.dispatch(
                    screen,
                    capturedInput.getTypedCharacter(),
                    capturedInput.getKeyCode(),
                    true
                );
            } catch (IOException exception) {
                // The IOException is rewrapped unchecked because the tick handler cannot throw
                // checked exceptions.
                throw new IllegalStateException("Captured Korean input failed", exception);
            } finally {
                nativeInputDepth--;
            }
        }
        return nativeTogglePresses;
    }
}
