/*
 * Checks start-up and the /bkc command in one game started once for the whole class. It covers the
 * config file that preInit writes, the handlers and command that init registers, and how a
 * hand-edited config is clamped when loaded. It also covers opening and resetting the settings
 * from chat. The tests share static config and the Korean mode, so each one sets what it depends
 * on: setKoreanMode(false) before typing, or resetToDefaults after changing values.
 */
package com.kb019.betterkoreanchat;

import static com.kb019.betterkoreanchat.GameTestSupport.configText;
import static com.kb019.betterkoreanchat.GameTestSupport.minecraft;
import static com.kb019.betterkoreanchat.GameTestSupport.openChat;
import static com.kb019.betterkoreanchat.GameTestSupport.press;
import static com.kb019.betterkoreanchat.GameTestSupport.tick;
import static com.kb019.betterkoreanchat.GameTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.gui.BkcSettingsScreen;
import com.kb019.betterkoreanchat.input.KeyboardLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class StartTest {

    @BeforeClass
    public static void startGame() throws IOException {
        // Runs once per class; the game and the mod stay loaded for every test below.
        GameTestSupport.start();
    }

    @Before
    public void closeScreen() {
        // Each test starts with no screen open, even if an earlier test left chat or the settings
        // open.
        minecraft.func_147108_a(null);
    }

    @Test
    public void preInitWritesTheDefaultsAndInitRegistersHandlersAndCommand() throws IOException {
        String config = configText();
        assertTrue(config.contains("S:keyboardLayout=two-set"));
        assertTrue(config.contains("B:enabled=false"));
        assertTrue(config.contains("I:width=320"));
        assertTrue(config.contains("D:fontScale=1.0"));

        // KoreanInput hears the tick: Right Alt held switches to Korean.
        boolean korean = GameTestSupport.koreanMode();
        // Comparing against the negated starting value works whichever mode the earlier tests
        // left.
        press(Keyboard.KEY_RMENU, '\0');
        assertEquals(!korean, GameTestSupport.koreanMode());

        // ChatAppearance hears the chat overlay event and moves the chat's origin.
        BkcConfig.setChatCustomizationEnabled(true);
        BkcConfig.setHorizontalPosition(1.0F);
        // The scaled resolution is 427 wide. With the horizontal position at 1.0, the default
        // 320-wide chat gives posX = 427 - 320 - 6 = 101.
        RenderGameOverlayEvent.Chat event = new RenderGameOverlayEvent.Chat(new ScaledResolution(minecraft), 0, 192);
        MinecraftForge.EVENT_BUS.post(event);
        assertEquals(427 - 320 - 6, event.posX);
        // Restores the defaults so the settings changed above don't leak into later tests.
        BkcConfig.resetToDefaults();

        assertEquals(1, ClientCommandHandler.instance.func_71556_a(minecraft.field_71439_g, "/bkc"));
    }

    @Test
    public void handEditedConfigLoadsClampedAndIsWrittenBack() throws IOException {
        File file = new File(GameTestSupport.configDirectory, "BetterKoreanChat.cfg");
        // The file holds an out-of-range width and font scale, an unknown shadow key and an
        // unknown layout name. Loading clamps the first two to the limits, falls back to two-set
        // for the layout, and writes the file back without the shadow key.
        Files.write(file.toPath(), ("chat {\n    I:width=9999\n    D:fontScale=0.1\n    B:shadow=true\n}\n\n"
            + "input {\n    S:keyboardLayout=dvorak\n}\n").getBytes(StandardCharsets.UTF_8));
        BkcConfig.load();

        assertEquals(BkcConfig.MAX_CHAT_WIDTH, BkcConfig.getChatWidth());
        assertEquals(BkcConfig.MIN_FONT_SCALE, BkcConfig.getFontScale(), 0.0F);
        assertEquals(KeyboardLayout.TWO_SET, BkcConfig.getKeyboardLayout());
        String written = configText();
        assertTrue(written.contains("I:width=500"));
        assertTrue(written.contains("D:fontScale=0.5"));
        assertTrue(written.contains("S:keyboardLayout=two-set"));
        assertFalse(written.contains("shadow"));
    }

    @Test
    public void bkcTypedInChatOpensTheSettingsOnTheNextTickOnce() throws IOException {
        GameTestSupport.setKoreanMode(false);
        openChat();
        type("/bkc");
        // Enter is held across ticks instead of going through press, so each tick can be checked:
        // the first closes chat, and the second opens the settings.
        Keyboard.press(Keyboard.KEY_RETURN, '\r');
        tick();
        assertNull(minecraft.field_71462_r);
        tick();
        assertTrue(minecraft.field_71462_r instanceof BkcSettingsScreen);

        // With Enter still held, closing the screen and ticking again must leave it closed, which
        // shows the command opened the settings only once.
        minecraft.func_147108_a(null);
        tick();
        assertNull(minecraft.field_71462_r);
        Keyboard.release(Keyboard.KEY_RETURN);
    }

    @Test
    public void bkcResetRestoresAndSavesTheDefaults() throws IOException {
        BkcConfig.setChatWidth(200);
        BkcConfig.setKeyboardLayout(KeyboardLayout.THREE_SET_FINAL);
        BkcConfig.save();
        GameTestSupport.setKoreanMode(false);
        openChat();
        // Each typed key takes two ticks, so by the time type returns, Enter has already reset and
        // saved the config and opened the settings.
        type("/bkc reset\n");

        assertEquals(320, BkcConfig.getChatWidth());
        assertEquals(KeyboardLayout.TWO_SET, BkcConfig.getKeyboardLayout());
        assertTrue(configText().contains("I:width=320"));
        assertTrue(minecraft.field_71462_r instanceof BkcSettingsScreen);
    }
}
