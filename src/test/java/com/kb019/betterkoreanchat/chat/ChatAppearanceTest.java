/*
 * Checks what the chat draws each frame with the custom layout on. Each test starts from default
 * settings with a 200x100 custom box, an empty screen slot and its own messages. Messages go
 * straight into the game's chat. Ticks age them and frames record the drawn strings, rectangles
 * and textures, which the assertions compare by position, colour and alpha.
 */
package com.kb019.betterkoreanchat.chat;

import static com.kb019.betterkoreanchat.GameTestSupport.drawn;
import static com.kb019.betterkoreanchat.GameTestSupport.frame;
import static com.kb019.betterkoreanchat.GameTestSupport.minecraft;
import static com.kb019.betterkoreanchat.GameTestSupport.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.GameTestSupport;
import com.kb019.betterkoreanchat.config.BkcConfig;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chat as the game draws it each frame, with the coremod's GuiNewChat hooks in place. The GUI
 * is 427x240; a 200x100 chat at the bottom has its top at y 112 and its origin at y 192.
 */
public class ChatAppearanceTest {
    /**
     * Read once after start; the game keeps the same chat object across tests.
     */
    private static GuiNewChat chat;

    @BeforeClass
    public static void startGame() throws IOException {
        GameTestSupport.start();
        chat = minecraft.field_71456_v.func_146158_b();
        // Only Alex is added to the player list, so the head tests can contrast a listed player
        // with an unlisted one.
        minecraft.func_147114_u().func_175106_d().add(new NetworkPlayerInfo(new GameProfile(null, "Alex")));
    }

    @Before
    public void customChat() {
        minecraft.func_147108_a(null);
        chat.func_146231_a();
        BkcConfig.resetToDefaults();
        BkcConfig.setChatCustomizationEnabled(true);
        BkcConfig.setChatWidth(200);
        BkcConfig.setChatHeight(100);
    }

    private static void print(String... parts) {
        // Each later part becomes a sibling of the first component, so the click test can tell the
        // parts apart.
        IChatComponent message = new ChatComponentText(parts[0]);
        for (int index = 1; index < parts.length; index++) {
            message.func_150257_a(new ChatComponentText(parts[index]));
        }
        chat.func_146227_a(message);
    }

    @Test
    public void messagesAreDrawnInsideTheConfiguredBox() throws IOException {
        BkcConfig.setHorizontalPosition(0.5F);
        BkcConfig.setFontScale(0.5F);
        BkcConfig.setLineSpacing(2);
        BkcConfig.setMessageSpacing(3);
        BkcConfig.setBorderEnabled(true);
        print("first");
        tick();
        print("second");
        frame();

        // Origin x round(221 * 0.5) = 111, text 2 further in; lines 11 high at half scale, with 3
        // between the two messages.
        RenderLog.Entry second = drawn("string", "second").get(0);
        RenderLog.Entry first = drawn("string", "first").get(0);
        assertEquals(113.0F, second.left, 0.0F);
        assertEquals(212.0F - 9 * 0.5F, second.top, 0.0F);
        assertEquals(212.0F - 23 * 0.5F, first.top, 0.0F);
        assertEquals(0xFFFFFFFF, second.color);
        // Half-opaque backgrounds 400 + 4 chat units wide, and the four sides of the border.
        assertEquals(2, countRects(0x80000000));
        // The fifth rectangle's right edge is 113 + 404 * 0.5 = 315.
        assertEquals(113.0F + 404 * 0.5F, drawn("rect", null).get(4).right, 0.0F);
        assertEquals(4, countRects(0xA8E8EEF5));
    }

    @Test
    public void linesFadeWhileTheChatIsClosed() throws IOException {
        print("old");
        // After 190 ticks the closed chat draws the line at alpha 63. Opening chat draws it fully
        // opaque, and 10 more ticks with chat closed (200 in all) stop it being drawn at all.
        for (int tick = 0; tick < 190; tick++) {
            tick();
        }
        frame();
        assertEquals(63, drawn("string", "old").get(0).alpha());

        minecraft.func_147108_a(new GuiChat());
        frame();
        assertEquals(255, drawn("string", "old").get(0).alpha());

        minecraft.func_147108_a(null);
        for (int tick = 0; tick < 10; tick++) {
            tick();
        }
        frame();
        assertTrue(drawn("string", "old").isEmpty());
    }

    @Test
    public void scrollbarShowsWhileOpenWithMoreLinesThanFit() throws IOException {
        // A 45-high box shows 5 of the 8 lines, and the grey scrollbar rectangle appears only
        // while chat is open.
        BkcConfig.setChatHeight(45);
        for (int message = 0; message < 8; message++) {
            print("line " + message);
        }
        minecraft.func_147108_a(new GuiChat());
        frame();
        assertEquals(5, drawn("string", "line ").size());
        assertEquals(1, countRects(0xA0606060));

        minecraft.func_147108_a(null);
        frame();
        assertEquals(0, countRects(0xA0606060));
    }

    private static int countRects(int color) {
        int count = 0;
        for (RenderLog.Entry rect : drawn("rect", null)) {
            // The colour must match exactly, alpha included.
            count += rect.color == color ? 1 : 0;
        }
        return count;
    }

    @Test
    public void withCustomizationOffTheVanillaChatIsUntouched() {
        BkcConfig.setChatCustomizationEnabled(false);
        print("plain");
        frame();
        RenderLog.Entry line = drawn("string", "plain").get(0);
        assertEquals(2.0F, line.left, 0.0F);
        // Without the custom chat, the game's own layout puts the line at x 2 and top 240 - 48 +
        // 20 - 8 = 204.
        assertEquals(240 - 48 + 20 - 8, line.top, 0.0F);
        assertEquals(324.0F + 2, drawn("rect", null).get(0).right, 0.0F);

        // Passed an object that is not a chat, the hook returns false.
        assertFalse(ChatAppearance.drawDawnCompatibleChat("not a chat", 0));
    }

    @Test
    public void listedPlayersGetTheirHeadAndTheTextMovesAside() {
        BkcConfig.setPlayerHeadsEnabled(true);
        print("<Alex> hi");
        print("Alex: hello");
        print("<Notch> hey");
        frame();
        // Lines from listed Alex start at x 12 in both the "<Alex>" and "Alex:" forms, while
        // unlisted Notch keeps x 2.
        assertEquals(4, drawn("texture", "minecraft:skins/Alex").size());
        assertEquals(12.0F, drawn("string", "<Alex> hi").get(0).left, 0.0F);
        assertEquals(12.0F, drawn("string", "Alex: hello").get(0).left, 0.0F);
        assertEquals(2.0F, drawn("string", "<Notch> hey").get(0).left, 0.0F);
    }

    @Test
    public void clickedTextPartIsFoundPastTheHeadColumn() {
        BkcConfig.setPlayerHeadsEnabled(true);
        print("<Alex> ", "click me");
        minecraft.func_147108_a(new GuiChat());

        // The line spans GUI y 203 to 212 and text starts at x 12; "<Alex> " is 40 wide.
        assertEquals("click me", textAt(12 + 45, 207));
        assertEquals("<Alex> ", textAt(12 + 20, 207));
        assertEquals("<Alex> ", textAt(5, 207));
        // x 207 lies past the end of the text and y 220 lies below the line, so both return null.
        assertNull(textAt(2 + 205, 207));
        assertNull(textAt(30, 220));
    }

    private static String textAt(int x, int y) {
        // The chat expects raw display coordinates, so GUI x is doubled and y is flipped and
        // doubled: (57, 207) becomes (114, 66).
        IChatComponent part = chat.func_146236_a(x * 2, (240 - y) * 2);
        return part == null ? null : ((ChatComponentText) part).func_150265_g();
    }
}
