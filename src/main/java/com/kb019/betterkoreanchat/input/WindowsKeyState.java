/*
 * Turns Windows low-level keyboard events into queued characters and key presses for the game's
 * Korean chat, and tracks the right Alt / Hangul mode toggle. The game thread calls
 * updateGameInputState to record its window and start the hook thread once, synchronizeKoreanMode
 * to push its own mode, and pollCapturedInput to drain what the hook queued. On the hook thread,
 * each event goes through handleNativeKey to either handleNativeToggle or handleNativeInput, and a
 * true result swallows the key. Native failures clear availability flags, so later calls skip
 * those Win32 APIs and report nothing pressed.
 */
package com.kb019.betterkoreanchat.input;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.win32.StdCallLibrary;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;

/**
 * Keeps Windows keyboard and IME state for chat input: a low-level keyboard hook on its own thread
 * captures keys while Korean mode and text input are active, queues them for the game thread, and
 * swallows them so they are not delivered again. Hook-thread state and game-thread state meet only
 * through volatile fields, the concurrent queue and the lock on the pending toggle count.
 */
final class WindowsKeyState {
    private static final Logger LOGGER = LogManager.getLogger("BetterKoreanChat");
    /**
     * Win32 hook type and message ids; the SYS variants arrive instead of the plain ones while Alt
     * is held, so both are checked.
     */
    private static final int WH_KEYBOARD_LL = 13;
    private static final int WM_KEYDOWN = 0x0100;
    private static final int WM_KEYUP = 0x0101;
    private static final int WM_SYSKEYDOWN = 0x0104;
    private static final int WM_SYSKEYUP = 0x0105;

    /**
     * Windows virtual-key codes; the generic and left/right codes for Shift and Ctrl are all
     * listed because the modifier checks test every one of them.
     */
    private static final int VK_SHIFT = 16;
    private static final int VK_CONTROL = 17;
    private static final int VK_HANGUL = 21;
    private static final int VK_BACK = 8;
    private static final int VK_TAB = 9;
    private static final int VK_RETURN = 13;
    private static final int VK_ESCAPE = 27;
    private static final int VK_SPACE = 32;
    private static final int VK_PRIOR = 33;
    private static final int VK_NEXT = 34;
    private static final int VK_END = 35;
    private static final int VK_HOME = 36;
    private static final int VK_LEFT = 37;
    private static final int VK_UP = 38;
    private static final int VK_RIGHT = 39;
    private static final int VK_DOWN = 40;
    private static final int VK_INSERT = 45;
    private static final int VK_DELETE = 46;
    private static final int VK_NUMPAD0 = 96;
    private static final int VK_NUMPAD9 = 105;
    private static final int VK_MULTIPLY = 106;
    private static final int VK_ADD = 107;
    private static final int VK_SUBTRACT = 109;
    private static final int VK_DECIMAL = 110;
    private static final int VK_DIVIDE = 111;
    private static final int VK_LSHIFT = 160;
    private static final int VK_RSHIFT = 161;
    private static final int VK_LCONTROL = 162;
    private static final int VK_RCONTROL = 163;
    private static final int VK_LMENU = 164;
    private static final int VK_RMENU = 165;
    /**
     * Reported in place of the real key when an IME consumes it; normalizeVirtualKey recovers the
     * key from the scan code.
     */
    private static final int VK_PROCESSKEY = 229;
    private static final int VK_OEM_1 = 186;
    private static final int VK_OEM_PLUS = 187;
    private static final int VK_OEM_COMMA = 188;
    private static final int VK_OEM_MINUS = 189;
    private static final int VK_OEM_PERIOD = 190;
    private static final int VK_OEM_2 = 191;
    private static final int VK_OEM_3 = 192;
    private static final int VK_OEM_4 = 219;
    private static final int VK_OEM_5 = 220;
    private static final int VK_OEM_6 = 221;
    private static final int VK_OEM_7 = 222;
    /**
     * High bit of a GetAsyncKeyState result, set while the key is currently down.
     */
    private static final int KEY_DOWN_MASK = 0x8000;
    private static final int MAPVK_VSC_TO_VK = 1;
    /**
     * A different toggle key pressed less than 50,000,000 ns (50 ms) after the last accepted
     * toggle counts as an alias and does not flip the mode again.
     */
    private static final long TOGGLE_ALIAS_DEDUPE_NANOS = 50_000_000L;
    /**
     * For 750 ms after a toggle key goes down, held Ctrl or left Alt no longer stops capture in
     * handleNativeInput.
     */
    private static final long TOGGLE_MODIFIER_GRACE_NANOS = 750_000_000L;
    /**
     * When not on Windows, both availability flags start false and updateGameInputState returns at
     * once, so no hook is ever installed.
     */
    private static final boolean WINDOWS = System.getProperty("os.name", "")
            .toLowerCase()
            .contains("windows");
    /**
     * Guards only the one-time start of the hook thread.
     */
    private static final Object HOOK_LOCK = new Object();
    /**
     * Makes the callback log only the first event failure.
     */
    private static final AtomicBoolean EVENT_FAILURE_LOGGED = new AtomicBoolean();
    /**
     * Number of mode toggles queued but not yet polled. While it is above zero, the game's mode
     * must not overwrite nativeKoreanMode, or a toggle the game has not seen yet would be undone.
     * The check and write, and the hook's flip and count, hold this object's lock.
     */
    private static final AtomicInteger PENDING_NATIVE_TOGGLE_EVENTS = new AtomicInteger();
    /**
     * Filled by the hook thread, drained by pollCapturedInput; it has no size limit.
     */
    private static final Queue<CapturedInput> CAPTURED_INPUTS =
            new ConcurrentLinkedQueue<>();
    /**
     * Marks keys whose key-down was swallowed, so the matching key-up is swallowed too; indexed by
     * virtual-key code 0 to 255.
     */
    private static final boolean[] CAPTURED_KEYS = new boolean[256];
    /**
     * Same pairing for the toggle keys, counted in capturedToggleKeyCount.
     */
    private static final boolean[] CAPTURED_TOGGLE_KEYS = new boolean[256];
    /**
     * Modifier state as seen by the hook, consulted before GetAsyncKeyState.
     */
    private static final boolean[] NATIVE_KEYS_DOWN = new boolean[256];
    private static volatile boolean keyStateAvailable = WINDOWS;
    private static volatile boolean imeAvailable = WINDOWS;
    /**
     * Set once and never cleared, so a hook that failed to install or stopped is not started
     * again.
     */
    private static volatile boolean hookStarted;
    private static volatile boolean hookInstalled;
    private static volatile boolean gameInputActive;
    private static volatile boolean textInputActive;
    /**
     * The hook's copy of the mode: flipped by each accepted toggle, overwritten by
     * synchronizeKoreanMode only while no toggle is pending.
     */
    private static volatile boolean nativeKoreanMode;
    /**
     * True while at least one captured toggle key is still held.
     */
    private static volatile boolean nativeToggleDown;
    private static volatile WinDef.HWND gameWindow;
    private static volatile WinUser.HHOOK keyboardHook;
    /**
     * Held in a static field so the JNA callback object stays reachable for as long as the hook
     * uses it.
     */
    private static WinUser.LowLevelKeyboardProc keyboardProcedure;
    /**
     * These four fields are read and written only on the hook thread, so they are neither volatile
     * nor locked.
     */
    private static int capturedToggleKeyCount;
    private static int lastToggleVirtualKey = -1;
    private static long lastToggleAcceptedNanos;
    private static long ignoreNativeModifiersUntilNanos;

    private WindowsKeyState() {
    }

    /**
     * Hook state wins; otherwise it polls right Alt and Hangul directly, and the first native
     * failure stops any further polling.
     */
    static boolean isToggleKeyDown() {
        if (nativeToggleDown) {
            return true;
        }
        if (!keyStateAvailable) {
            return false;
        }
        try {
            return isPressed(User32.INSTANCE.GetAsyncKeyState(VK_RMENU))
                    || isPressed(User32.INSTANCE.GetAsyncKeyState(VK_HANGUL));
        } catch (Throwable ignored) {
            keyStateAvailable = false;
            return false;
        }
    }

    /**
     * textInputActive can only be true while active. The window in the foreground at the moment of
     * an active call is taken as the game window.
     */
    static void updateGameInputState(boolean active, boolean hasTextInput) {
        if (!WINDOWS) {
            return;
        }
        gameInputActive = active;
        textInputActive = active && hasTextInput;
        if (active) {
            try {
                gameWindow = User32.INSTANCE.GetForegroundWindow();
            } catch (Throwable ignored) {
                keyStateAvailable = false;
            }
            ensureKeyboardHook();
        } else {
            // Clearing the window makes isGameWindowForeground false, so nothing is captured while
            // the game is inactive.
            gameWindow = null;
        }
    }

    /**
     * Example: the hook flips the mode to Korean and the count becomes 1; the game still reports
     * false until it polls the toggle, and the count check keeps that stale false from undoing the
     * flip.
     */
    static void synchronizeKoreanMode(boolean koreanMode) {
        synchronized (PENDING_NATIVE_TOGGLE_EVENTS) {
            if (PENDING_NATIVE_TOGGLE_EVENTS.get() == 0) {
                nativeKoreanMode = koreanMode;
            }
        }
    }

    /**
     * Returns null when the queue is empty; decrementing on a toggle keeps the pending count equal
     * to the toggles still queued.
     */
    static CapturedInput pollCapturedInput() {
        CapturedInput input = CAPTURED_INPUTS.poll();
        if (input != null && input.isModeToggle()) {
            PENDING_NATIVE_TOGGLE_EVENTS.decrementAndGet();
        }
        return input;
    }

    static boolean isNativeCaptureInstalled() {
        return hookInstalled;
    }

    /**
     * Closes IME conversion for the foreground window, then detaches its input context so the IME
     * stops composing in that window. The context is released only after it was obtained, and any
     * native failure disables later attempts.
     */
    static void disableImeForActiveWindow() {
        if (!imeAvailable) {
            return;
        }
        try {
            Pointer window = ForegroundWindowUser32.INSTANCE.GetForegroundWindow();
            if (window == null) {
                return;
            }
            Pointer inputContext = Imm32.INSTANCE.ImmGetContext(window);
            if (inputContext != null) {
                Imm32.INSTANCE.ImmSetOpenStatus(inputContext, false);
                Imm32.INSTANCE.ImmReleaseContext(window, inputContext);
            }
            Imm32.INSTANCE.ImmAssociateContext(window, null);
        } catch (Throwable ignored) {
            imeAvailable = false;
        }
    }

    /**
     * Virtual-key codes for A–Z equal the ASCII capitals, so 0x41 without Shift gives 'a' and with
     * Shift gives 'A'; any other code gives null.
     */
    static Character characterForVirtualKey(int virtualKey, boolean shift) {
        if (virtualKey >= 'A' && virtualKey <= 'Z') {
            char character = (char) ('a' + (virtualKey - 'A'));
            return shift ? Character.toUpperCase(character) : character;
        }
        return null;
    }

    /**
     * A key code of 0 marks a plain character, while editing and navigation keys carry '\0' plus
     * an LWJGL key code. A null result leaves the key to normal delivery.
     */
    static CapturedInput inputForVirtualKey(int virtualKey, boolean shift) {
        Character letter = characterForVirtualKey(virtualKey, shift);
        if (letter != null) {
            return new CapturedInput(letter, 0);
        }
        if (virtualKey >= '0' && virtualKey <= '9') {
            // The string is indexed by digit, so Shift with '2' picks index 2, '@'.
            char character = shift ? ")!@#$%^&*(".charAt(virtualKey - '0') : (char) virtualKey;
            return new CapturedInput(character, 0);
        }
        // Numpad digits ignore Shift: VK_NUMPAD0 + 7 (103) gives '7'.
        if (virtualKey >= VK_NUMPAD0 && virtualKey <= VK_NUMPAD9) {
            return new CapturedInput((char) ('0' + (virtualKey - VK_NUMPAD0)), 0);
        }
        switch (virtualKey) {
            case VK_SPACE:
                return new CapturedInput(' ', Keyboard.KEY_SPACE);
            case VK_RETURN:
                return new CapturedInput('\r', Keyboard.KEY_RETURN);
            case VK_BACK:
                return new CapturedInput('\0', Keyboard.KEY_BACK);
            case VK_TAB:
                return new CapturedInput('\t', Keyboard.KEY_TAB);
            case VK_ESCAPE:
                return new CapturedInput('\0', Keyboard.KEY_ESCAPE);
            case VK_DELETE:
                return new CapturedInput('\0', Keyboard.KEY_DELETE);
            case VK_INSERT:
                return new CapturedInput('\0', Keyboard.KEY_INSERT);
            case VK_HOME:
                return new CapturedInput('\0', Keyboard.KEY_HOME);
            case VK_END:
                return new CapturedInput('\0', Keyboard.KEY_END);
            case VK_PRIOR:
                return new CapturedInput('\0', Keyboard.KEY_PRIOR);
            case VK_NEXT:
                return new CapturedInput('\0', Keyboard.KEY_NEXT);
            case VK_LEFT:
                return new CapturedInput('\0', Keyboard.KEY_LEFT);
            case VK_RIGHT:
                return new CapturedInput('\0', Keyboard.KEY_RIGHT);
            case VK_UP:
                return new CapturedInput('\0', Keyboard.KEY_UP);
            case VK_DOWN:
                return new CapturedInput('\0', Keyboard.KEY_DOWN);
            case VK_MULTIPLY:
                return new CapturedInput('*', 0);
            case VK_ADD:
                return new CapturedInput('+', 0);
            case VK_SUBTRACT:
                return new CapturedInput('-', 0);
            case VK_DECIMAL:
                return new CapturedInput('.', 0);
            case VK_DIVIDE:
                return new CapturedInput('/', 0);
            // OEM keys follow the US layout pairs, unshifted first.
            case VK_OEM_1:
                return punctuation(shift, ';', ':');
            case VK_OEM_PLUS:
                return punctuation(shift, '=', '+');
            case VK_OEM_COMMA:
                return punctuation(shift, ',', '<');
            case VK_OEM_MINUS:
                return punctuation(shift, '-', '_');
            case VK_OEM_PERIOD:
                return punctuation(shift, '.', '>');
            case VK_OEM_2:
                return punctuation(shift, '/', '?');
            case VK_OEM_3:
                return punctuation(shift, '`', '~');
            case VK_OEM_4:
                return punctuation(shift, '[', '{');
            case VK_OEM_5:
                return punctuation(shift, '\\', '|');
            case VK_OEM_6:
                return punctuation(shift, ']', '}');
            case VK_OEM_7:
                return punctuation(shift, '\'', '"');
            default:
                return null;
        }
    }

    /**
     * Double-checked on the volatile flag, so only one thread ever starts the hook; the thread is
     * a daemon and does not keep the JVM alive.
     */
    private static void ensureKeyboardHook() {
        if (hookStarted) {
            return;
        }
        synchronized (HOOK_LOCK) {
            if (hookStarted) {
                return;
            }
            hookStarted = true;
            Thread hookThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runKeyboardHook();
                }
            }, "BKC-Keyboard-Capture");
            hookThread.setDaemon(true);
            hookThread.start();
        }
    }

    /**
     * A low-level hook calls back on the thread that installed it, and only while that thread
     * pumps messages, so this thread installs the hook and then runs the message loop until
     * GetMessage stops returning a positive value.
     */
    private static void runKeyboardHook() {
        try {
            keyboardProcedure = new WinUser.LowLevelKeyboardProc() {
                @Override
                public WinDef.LRESULT callback(
                        int code, WinDef.WPARAM message, WinUser.KBDLLHOOKSTRUCT keyboardEvent) {
                    try {
                        // The hook rules require passing events with a negative code straight on;
                        // a nonzero result for a handled key keeps it from reaching the game
                        // window.
                        if (code >= 0 && WindowsKeyState.handleNativeKey(message.intValue(), keyboardEvent)) {
                            return new WinDef.LRESULT(1L);
                        }
                    } catch (Throwable exception) {
                        // After a failure the key is passed on, and only the first failure is
                        // logged.
                        if (EVENT_FAILURE_LOGGED.compareAndSet(false, true)) {
                            LOGGER.warn(
                                    "Native keyboard event capture failed; falling back to LWJGL for this key",
                                    exception);
                        }
                    }
                    return User32.INSTANCE.CallNextHookEx(
                            keyboardHook,
                            code,
                            message,
                            keyboardEvent.getPointer());
                }
            };

            // GetModuleHandleA(null) returns the handle of the process executable; if installing
            // with it fails, installation is retried with a null module.
            WinDef.HINSTANCE module = Kernel32Hook.INSTANCE.GetModuleHandleA(null);
            keyboardHook = User32.INSTANCE.SetWindowsHookEx(
                    WH_KEYBOARD_LL,
                    keyboardProcedure,
                    module,
                    0);
            if (keyboardHook == null) {
                keyboardHook = User32.INSTANCE.SetWindowsHookEx(
                        WH_KEYBOARD_LL,
                        keyboardProcedure,
                        null,
                        0);
            }
            if (keyboardHook == null) {
                LOGGER.warn("Native keyboard capture could not be installed; fast Korean input will use the LWJGL fallback");
                return;
            }

            hookInstalled = true;
            LOGGER.info("Native keyboard capture enabled for lossless Korean input");
            WinUser.MSG message = new WinUser.MSG();
            while (User32.INSTANCE.GetMessage(message, null, 0, 0) > 0) {
                User32.INSTANCE.TranslateMessage(message);
                User32.INSTANCE.DispatchMessage(message);
            }
        } catch (Throwable exception) {
            LOGGER.warn(
                    "Native keyboard capture stopped; fast Korean input will use the LWJGL fallback",
                    exception);
            hookInstalled = false;
        } finally {
            WinUser.HHOOK hook = keyboardHook;
            if (hook != null) {
                try {
                    User32.INSTANCE.UnhookWindowsHookEx(hook);
                } catch (Throwable ignored) {
                }
            }
            keyboardHook = null;
            hookInstalled = false;
        }
    }

    /**
     * Toggle keys are matched on the raw code before normalization. Modifiers are only recorded
     * and never swallowed, so the game still sees them.
     */
    private static boolean handleNativeKey(
            int message, WinUser.KBDLLHOOKSTRUCT keyboardEvent) {
        boolean keyDown = message == WM_KEYDOWN || message == WM_SYSKEYDOWN;
        boolean keyUp = message == WM_KEYUP || message == WM_SYSKEYUP;
        if (!keyDown && !keyUp) {
            return false;
        }

        int virtualKey = keyboardEvent.vkCode;
        if (isToggleVirtualKey(virtualKey)) {
            return handleNativeToggle(virtualKey, keyDown, keyUp);
        }

        virtualKey = normalizeVirtualKey(virtualKey, keyboardEvent.scanCode);
        if (isTrackedModifier(virtualKey)) {
            NATIVE_KEYS_DOWN[virtualKey] = keyDown;
            return false;
        }
        return handleNativeInput(virtualKey, keyDown, keyUp);
    }

    /**
     * Only VK_PROCESSKEY with a positive scan code is remapped; MapVirtualKeyW returns 0 when
     * there is no mapping, in which case the original code is kept.
     */
    static int normalizeVirtualKey(int virtualKey, int scanCode) {
        if (virtualKey != VK_PROCESSKEY || scanCode <= 0) {
            return virtualKey;
        }
        try {
            int mappedKey = KeyboardMappingUser32.INSTANCE.MapVirtualKeyW(
                    scanCode,
                    MAPVK_VSC_TO_VK);
            return mappedKey == 0 ? virtualKey : mappedKey;
        } catch (Throwable ignored) {
            return virtualKey;
        }
    }

    /**
     * A key-up is swallowed only when its key-down was, and the count is clamped at zero. A
     * key-down is captured only while the game window is in front, and repeats of a held key are
     * swallowed without toggling again.
     */
    private static boolean handleNativeToggle(
            int virtualKey, boolean keyDown, boolean keyUp) {
        if (keyUp && CAPTURED_TOGGLE_KEYS[virtualKey]) {
            CAPTURED_TOGGLE_KEYS[virtualKey] = false;
            capturedToggleKeyCount = Math.max(0, capturedToggleKeyCount - 1);
            nativeToggleDown = capturedToggleKeyCount > 0;
            return true;
        }
        if (keyDown && isGameWindowForeground()) {
            if (!CAPTURED_TOGGLE_KEYS[virtualKey]) {
                // Only the first of several held toggle keys can flip the mode.
                boolean firstToggleKey = capturedToggleKeyCount == 0;
                CAPTURED_TOGGLE_KEYS[virtualKey] = true;
                capturedToggleKeyCount++;
                nativeToggleDown = true;
                ignoreNativeModifiersUntilNanos =
                        System.nanoTime() + TOGGLE_MODIFIER_GRACE_NANOS;
                if (firstToggleKey) {
                    long now = System.nanoTime();
                    // Example: Hangul accepted at time t, right Alt down at t + 30 ms gives an
                    // alias and no flip; the same key pressed again after release is never an
                    // alias.
                    boolean duplicateAlias = virtualKey != lastToggleVirtualKey
                            && now - lastToggleAcceptedNanos >= 0
                            && now - lastToggleAcceptedNanos < TOGGLE_ALIAS_DEDUPE_NANOS;
                    if (!duplicateAlias) {
                        lastToggleVirtualKey = virtualKey;
                        lastToggleAcceptedNanos = now;
                        // Flip and count change together under the lock, so synchronizeKoreanMode
                        // cannot overwrite the flip between them; the count rises before the
                        // offer, so the poll's decrement cannot come first.
                        synchronized (PENDING_NATIVE_TOGGLE_EVENTS) {
                            nativeKoreanMode = !nativeKoreanMode;
                            PENDING_NATIVE_TOGGLE_EVENTS.incrementAndGet();
                        }
                        CAPTURED_INPUTS.offer(CapturedInput.modeToggle());
                    }
                }
            }
            return true;
        }
        // A toggle key pressed while another window is in front passes through untouched.
        return false;
    }

    private static boolean handleNativeInput(
            int virtualKey, boolean keyDown, boolean keyUp) {
        // Keeps the code inside the 256-entry arrays.
        if (virtualKey < 0 || virtualKey >= CAPTURED_KEYS.length) {
            return false;
        }

        if (keyUp && CAPTURED_KEYS[virtualKey]) {
            CAPTURED_KEYS[virtualKey] = false;
            return true;
        }
        // Capture needs Korean mode, active text input and the game window in front; otherwise the
        // key goes on as usual.
        if (keyDown && nativeKoreanMode && textInputActive && isGameWindowForeground()) {
            boolean toggleModifierGrace =
                    nativeToggleDown
                            || System.nanoTime() - ignoreNativeModifiersUntilNanos < 0;
            // With Ctrl or left Alt held, the key is left for the game's own shortcuts unless a
            // toggle key is held or the grace period is still running.
            if (!toggleModifierGrace
                    && (isNativeKeyDown(VK_CONTROL, VK_LCONTROL, VK_RCONTROL)
                            || isNativeKeyDown(VK_LMENU))) {
                return false;
            }
            CapturedInput input = inputForVirtualKey(
                    virtualKey,
                    isNativeKeyDown(VK_SHIFT, VK_LSHIFT, VK_RSHIFT));
            if (input == null) {
                return false;
            }
            // Auto-repeat downs of a captured key are queued again, each one a separate input.
            CAPTURED_KEYS[virtualKey] = true;
            CAPTURED_INPUTS.offer(input);
            return true;
        }
        return false;
    }

    /**
     * Handles are compared by raw pointer value because each call returns a new HWND wrapper; any
     * failure counts as not in front.
     */
    private static boolean isGameWindowForeground() {
        if (!gameInputActive || gameWindow == null) {
            return false;
        }
        try {
            WinDef.HWND foreground = User32.INSTANCE.GetForegroundWindow();
            return foreground != null
                    && Pointer.nativeValue(foreground.getPointer()) == Pointer.nativeValue(gameWindow.getPointer());
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isToggleVirtualKey(int virtualKey) {
        return virtualKey == VK_RMENU || virtualKey == VK_HANGUL;
    }

    /**
     * Right Alt is absent because it is a toggle key and is handled before this check.
     */
    private static boolean isTrackedModifier(int virtualKey) {
        return virtualKey == VK_SHIFT
                || virtualKey == VK_CONTROL
                || virtualKey == VK_LSHIFT
                || virtualKey == VK_RSHIFT
                || virtualKey == VK_LCONTROL
                || virtualKey == VK_RCONTROL
                || virtualKey == VK_LMENU;
    }

    private static boolean isNativeKeyDown(int generalKey, int leftKey, int rightKey) {
        return isNativeKeyDown(generalKey)
                || isNativeKeyDown(leftKey)
                || isNativeKeyDown(rightKey);
    }

    /**
     * A key counts as down if either the hook's record or the live async state says so.
     */
    private static boolean isNativeKeyDown(int virtualKey) {
        if (NATIVE_KEYS_DOWN[virtualKey]) {
            return true;
        }
        try {
            return isPressed(User32.INSTANCE.GetAsyncKeyState(virtualKey));
        } catch (Throwable ignored) {
            keyStateAvailable = false;
            return false;
        }
    }

    private static boolean isPressed(short state) {
        return (state & KEY_DOWN_MASK) != 0;
    }

    /**
     * One queued event: a character with key code 0, a key with character '\0', or a mode toggle
     * with both zero.
     */
    static final class CapturedInput {
        private final char typedCharacter;
        private final int keyCode;
        private final boolean modeToggle;

        private CapturedInput(char typedCharacter, int keyCode) {
            this(typedCharacter, keyCode, false);
        }

        private CapturedInput(char typedCharacter, int keyCode, boolean modeToggle) {
            this.typedCharacter = typedCharacter;
            this.keyCode = keyCode;
            this.modeToggle = modeToggle;
        }

        private static CapturedInput modeToggle() {
            return new CapturedInput('\0', 0, true);
        }

        boolean isModeToggle() {
            return modeToggle;
        }

        char getTypedCharacter() {
            return typedCharacter;
        }

        int getKeyCode() {
            return keyCode;
        }
    }

    /**
     * Punctuation always carries key code 0, so it is treated as a typed character only.
     */
    private static CapturedInput punctuation(boolean shift, char normal, char shifted) {
        return new CapturedInput(shift ? shifted : normal, 0);
    }

    /**
     * Separate user32 binding that returns a bare Pointer, the type the Imm32 calls take.
     */
    private interface ForegroundWindowUser32 extends StdCallLibrary {
        ForegroundWindowUser32 INSTANCE =
                (ForegroundWindowUser32) Native.loadLibrary("user32", ForegroundWindowUser32.class);

        Pointer GetForegroundWindow();
    }

    /**
     * Binding for the scan-code to virtual-key mapping used by normalizeVirtualKey.
     */
    private interface KeyboardMappingUser32 extends StdCallLibrary {
        KeyboardMappingUser32 INSTANCE =
                (KeyboardMappingUser32) Native.loadLibrary("user32", KeyboardMappingUser32.class);

        int MapVirtualKeyW(int scanCode, int mapType);
    }

    /**
     * IME context calls used by disableImeForActiveWindow.
     */
    private interface Imm32 extends StdCallLibrary {
        Imm32 INSTANCE = (Imm32) Native.loadLibrary("imm32", Imm32.class);

        Pointer ImmGetContext(Pointer window);

        boolean ImmReleaseContext(Pointer window, Pointer inputContext);

        boolean ImmSetOpenStatus(Pointer inputContext, boolean open);

        Pointer ImmAssociateContext(Pointer window, Pointer inputContext);
    }

    /**
     * Binding used only to get the module handle passed to SetWindowsHookEx.
     */
    private interface Kernel32Hook extends StdCallLibrary {
        Kernel32Hook INSTANCE = (Kernel32Hook) Native.loadLibrary("kernel32", Kernel32Hook.class);

        WinDef.HINSTANCE GetModuleHandleA(String moduleName);
    }
}
