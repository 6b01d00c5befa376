package com.kb019.betterkoreanchat;

import com.kb019.betterkoreanchat.input.KoreanInput;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.RenderLog;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Starts the stand-in game with the mod as FML does (the coremod is loaded by the stand-in's
 * agent before any game class), then drives it as a player would: keys and mouse events queued to
 * the device, client ticks and frames. A display of 854x480 gives a 427x240 GUI at scale 2.
 */
public final class GameTestSupport {
    /** US key positions: the LWJGL key code of each character is 16 plus its index here. */
    private static final String KEYS = "qwertyuiop[]\n\0asdfghjkl;'`\0\\zxcvbnm,./";

    public static Minecraft minecraft;
    public static File configDirectory;

    private GameTestSupport() {
    }

    public static Minecraft start() throws IOException {
        minecraft = new Minecraft(854, 480, "Steve");
        // A new temporary directory on each start means a fresh config holding defaults, and test
        // writes never touch the working tree.
        configDirectory = Files.createTempDirectory("bkc-config").toFile();
        BetterKoreanChat mod = new BetterKoreanChat();
        mod.preInit(new FMLPreInitializationEvent(configDirectory));
        mod.init(new FMLInitializationEvent());
        return minecraft;
    }

    public static String configText() throws IOException {
        // This is the file name preInit writes under the config directory.
        return new String(Files.readAllBytes(new File(configDirectory, "BetterKoreanChat.cfg").toPath()),
            StandardCharsets.UTF_8);
    }

    public static void tick() throws IOException {
        minecraft.func_71407_l();
    }

    public static void frame() {
        minecraft.func_71411_J();
    }

    /** Presses a key for one tick and releases it in the next. */
    public static void press(int keyCode, char character) throws IOException {
        // The key stays down for a whole tick so the game sees it held, then is released on the
        // next.
        Keyboard.press(keyCode, character);
        tick();
        Keyboard.release(keyCode);
        tick();
    }

    /** Types US-layout characters by their keys, upper case with shift held. */
    public static void type(String text) throws IOException {
        for (char character : text.toCharArray()) {
            boolean shift = Character.isUpperCase(character);
            if (shift) {
                // Shift stays held across both ticks of the press.
                Keyboard.press(Keyboard.KEY_LSHIFT, '\0');
            }
            // Space is not in KEYS, so it gets key code 57 directly. Upper case is looked up lower
            // case: 'B' is at index 32, giving 48, while the character sent keeps its case.
            int keyCode = character == ' ' ? 57 : KEYS.indexOf(Character.toLowerCase(character)) + 16;
            // Enter is delivered as '\r', as the keyboard sends it.
            press(keyCode, character == '\n' ? '\r' : character);
            if (shift) {
                Keyboard.release(Keyboard.KEY_LSHIFT);
            }
        }
    }

    /** One mouse event at a point of the GUI, then a tick. */
    public static void mouse(int x, int y, int button, boolean state, int wheel) throws IOException {
        // This is fixed to scale 2. Y is flipped with one extra row, so GUI y 0 becomes raw 480 -
        // 2 = 478.
        Mouse.queue(x * 2, minecraft.field_71440_d - (y + 1) * 2, button, state, wheel);
        tick();
    }

    public static void click(GuiButton button) throws IOException {
        int x = button.field_146128_h + button.field_146120_f / 2;
        int y = button.field_146129_i + button.field_146121_g / 2;
        mouse(x, y, 0, true, 0);
        // The press and the release each run their own tick.
        mouse(x, y, 0, false, 0);
    }

    /** The open screen's button with this id, or null. */
    @SuppressWarnings("unchecked")
    public static GuiButton button(int id) {
        for (GuiButton button : (List<GuiButton>) read(minecraft.field_71462_r, GuiScreen.class, "field_146292_n")) {
            if (button.field_146127_k == id) {
                return button;
            }
        }
        return null;
    }

    public static GuiTextField openChat() {
        minecraft.func_147108_a(new GuiChat());
        return (GuiTextField) read(minecraft.field_71462_r, GuiChat.class, "field_146415_a");
    }

    public static boolean koreanMode() {
        // The field is static, so no owner is passed.
        return (Boolean) read(null, KoreanInput.class, "koreanMode");
    }

    public static void setKoreanMode(boolean korean) throws IOException {
        if (koreanMode() != korean) {
            // Right Alt flips the mode, so it is pressed only when the current mode differs.
            press(Keyboard.KEY_RMENU, '\0');
        }
    }

    /** What the last frame drew of this kind ("rect", "texture" or "string") whose text starts so. */
    public static List<RenderLog.Entry> drawn(String kind, String textPrefix) {
        List<RenderLog.Entry> entries = new ArrayList<RenderLog.Entry>();
        for (RenderLog.Entry entry : RenderLog.DRAWN) {
            // A null prefix takes every entry of that kind.
            if (entry.kind.equals(kind) && (textPrefix == null || entry.text.startsWith(textPrefix))) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public static Object read(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException exception) {
            // Reflective failures become unchecked, so callers need not declare them.
            throw new IllegalStateException(exception);
        }
    }
}
