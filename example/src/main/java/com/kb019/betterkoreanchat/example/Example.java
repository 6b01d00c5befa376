/*
 * Drives the mod by feeding the client the same input a player would and printing the results.
 * Each key or click is queued as a device event and followed by client ticks (func_71407_l), so
 * the game reads the input in its own update. Frames (func_71411_J) fill RenderLog.DRAWN, which
 * printDrawn then filters by text prefix. Private fields such as the screen's button list and the
 * chat's text field are read by reflection. The steps must run in this order, because the settings
 * clicks use the screen that was open after "/bkc" was sent.
 */
package com.kb019.betterkoreanchat.example;

import com.kb019.betterkoreanchat.BetterKoreanChat;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Does the game's part for the mod: the stand-in game of stubs/ has loaded the coremod named by
 * the mod jar's manifest; this constructs the mod, fires preInit and init, then plays a short
 * session as a player would and prints what the player sees.
 */
public final class Example {
    /** US key positions: the LWJGL key code of each character is 16 plus its index here. */
    private static final String KEYS = "qwertyuiop[]\n\0asdfghjkl;'`\0\\zxcvbnm,./";

    /**
     * Shared by every helper and set first thing in main; the helpers dereference it, so calling
     * any of them before main assigns it throws a NullPointerException.
     */
    private static Minecraft minecraft;

    private Example() {
    }

    public static void main(String[] arguments) throws Exception {
        // The 854 and 480 passed here are the display size that click later divides by the
        // screen's scaled width.
        minecraft = new Minecraft(854, 480, "Steve");
        BetterKoreanChat mod = new BetterKoreanChat();
        // preInit must run before init; the config directory is relative to the working directory.
        mod.preInit(new FMLPreInitializationEvent(new File("target/run/config")));
        mod.init(new FMLInitializationEvent());

        System.out.println("== Chat: Right Alt, then \"dkssudgktpdy\"");
        minecraft.func_147108_a(new GuiChat());
        // The key is sent with '\0' as its character, so only the key code is reported; it stays
        // held for one tick and is released in the next.
        press(Keyboard.KEY_RMENU, '\0');
        type("dkssudgktpdy");
        // A frame has to run before printDrawn, because the drawn entries come from rendering, not
        // from ticks.
        minecraft.func_71411_J();
        System.out.println("field text: " + inputText());
        printDrawn("bkc:", "한글", "영문");

        // '\n' becomes KEY_RETURN with the character '\r', which sends the line and leaves chat.
        type("\n");

        System.out.println("== Chat again: Right Alt, then \"/bkc\" and Enter, and a tick");
        minecraft.func_147108_a(new GuiChat());
        press(Keyboard.KEY_RMENU, '\0');
        // press runs two ticks per key, one after the press and one after the release, so the
        // Enter key's release tick is the second tick that StartTest shows the settings screen
        // opens on.
        type("/bkc\n");
        // This is null when no screen is open, which is why the print checks for it.
        GuiScreen screen = minecraft.field_71462_r;
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        for (GuiButton button : buttons(screen)) {
            // A button whose field_146124_l is false is marked as disabled.
            System.out.println("  button " + button.field_146127_k + " \"" + button.field_146126_j + "\""
                + (button.field_146124_l ? "" : " (disabled)"));
        }

        System.out.println("== Settings: chat layout tab, custom chat on, width and horizontal position sliders, Done");
        // The ids follow the order the heading lists them in. buttonAt rereads the live button
        // list on every call, so buttons that the tab click adds are found, and an unknown id
        // throws.
        click(buttonAt(screen, 2));
        click(buttonAt(screen, 11));
        GuiButton width = buttonAt(screen, 22);
        // Clicks a quarter of the way along the slider and 5 GUI units below its top; a slider at
        // x 100 and 200 wide is clicked at x 150.
        click(width.field_146128_h + width.field_146120_f / 4, width.field_146129_i + 5);
        GuiButton horizontal = buttonAt(screen, 20);
        click(horizontal.field_146128_h + horizontal.field_146120_f / 2, horizontal.field_146129_i + 5);
        for (int id : new int[] {11, 20, 22}) {
            System.out.println("  " + buttonAt(screen, id).field_146126_j);
        }
        click(buttonAt(screen, 91));

        // Messages are added straight to the chat GUI, with no server involved.
        minecraft.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText("[Server] 어서 오세요!"));
        minecraft.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText("<Alex> 안녕, Steve"));
        minecraft.func_71411_J();
        System.out.println("== Chat lines drawn in one frame, at their screen positions (screen 427x240)");
        // Every non-null text starts with the empty prefix, so all drawn text is printed.
        printDrawn("");
    }

    private static void press(int keyCode, char character) throws Exception {
        Keyboard.press(keyCode, character);
        minecraft.func_71407_l();
        Keyboard.release(keyCode);
        minecraft.func_71407_l();
    }

    private static void type(String text) throws Exception {
        for (char character : text.toCharArray()) {
            // The key code is the index plus 16: 'q' at 0 gives 16, 'd' at 16 gives 32, and '/' at
            // 37 gives 53. A '\n' ignores its index and sends KEY_RETURN.
            int index = KEYS.indexOf(character);
            press(character == '\n' ? Keyboard.KEY_RETURN : index + 16, character == '\n' ? '\r' : character);
        }
    }

    /** A left click at a point of the scaled GUI, sent as the raw display events of the mouse. */
    private static void click(int x, int y) throws Exception {
        // A screen must be open. The scale is display width over GUI width (854 / 427 = 2), and
        // raw y counts up from the bottom, so GUI y 100 becomes 480 - 101 * 2 = 278.
        int scale = minecraft.field_71443_c / minecraft.field_71462_r.field_146294_l;
        int rawY = minecraft.field_71440_d - (y + 1) * scale;
        // Both the press and the release are queued before one tick, so the screen sees the whole
        // click in a single update.
        Mouse.queue(x * scale, rawY, 0, true, 0);
        Mouse.queue(x * scale, rawY, 0, false, 0);
        minecraft.func_71407_l();
    }

    private static void click(GuiButton button) throws Exception {
        // Clicks the button's centre point.
        click(button.field_146128_h + button.field_146120_f / 2, button.field_146129_i + button.field_146121_g / 2);
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<GuiButton> buttons(GuiScreen screen) throws Exception {
        // The list is declared on GuiScreen, not on its subclasses, so that is where the field is
        // looked up; the list returned is the screen's own list, not a copy.
        java.lang.reflect.Field field = GuiScreen.class.getDeclaredField("field_146292_n");
        field.setAccessible(true);
        return (java.util.List<GuiButton>) field.get(screen);
    }

    private static GuiButton buttonAt(GuiScreen screen, int id) throws Exception {
        for (GuiButton button : buttons(screen)) {
            if (button.field_146127_k == id) {
                return button;
            }
        }
        throw new IllegalStateException("No button " + id);
    }

    private static String inputText() throws Exception {
        // This only works while a GuiChat is the open screen; func_146179_b gives the text field's
        // current contents.
        java.lang.reflect.Field field = GuiChat.class.getDeclaredField("field_146415_a");
        field.setAccessible(true);
        return ((net.minecraft.client.gui.GuiTextField) field.get(minecraft.field_71462_r)).func_146179_b();
    }

    private static void printDrawn(String... texts) {
        for (RenderLog.Entry entry : RenderLog.DRAWN) {
            for (String text : texts) {
                // Entries with no text are skipped, and break keeps an entry that matches several
                // prefixes from printing more than once.
                if (entry.text != null && entry.text.startsWith(text)) {
                    System.out.println("  " + entry);
                    break;
                }
            }
        }
    }
}
