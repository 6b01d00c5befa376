/*
 * Drives the mod's settings screen as a player would, through the GameTestSupport helpers:
 * clicking buttons found by id, pressing, dragging and turning the wheel with the mouse, pressing
 * keys and drawing frames. The game starts once for the class, and each test begins with reset
 * settings and a new screen on the first tab. Assertions read both the button labels and
 * BkcConfig, so they show that a control changes the setting as soon as it is used.
 */
package com.kb019.betterkoreanchat.gui;

import static com.kb019.betterkoreanchat.GameTestSupport.button;
import static com.kb019.betterkoreanchat.GameTestSupport.click;
import static com.kb019.betterkoreanchat.GameTestSupport.configText;
import static com.kb019.betterkoreanchat.GameTestSupport.frame;
import static com.kb019.betterkoreanchat.GameTestSupport.minecraft;
import static com.kb019.betterkoreanchat.GameTestSupport.mouse;
import static com.kb019.betterkoreanchat.GameTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.GameTestSupport;
import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.input.KeyboardLayout;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** The settings screen on a 427x240 GUI: controls at x 8 to 209, the preview from x 217. */
public class BkcSettingsScreenTest {

    @BeforeClass
    public static void startGame() throws IOException {
        GameTestSupport.start();
    }

    @Before
    public void openSettings() {
        // BkcConfig is static and outlives each test, so it is reset before the new screen is
        // built; the defaults include the two-set layout and chat customisation off, as
        // resetRestoresTheDefaults shows.
        BkcConfig.resetToDefaults();
        // The null parent is why Done and Escape leave no screen open in doneAndEscapeSaveTheFile.
        minecraft.func_147108_a(new BkcSettingsScreen(null));
    }

    @Test
    public void eachTabShowsItsControls() throws IOException {
        assertNotNull(button(10));
        assertNull(button(11));
        // The open tab's own button is disabled, so button 1 being off marks the first tab as
        // current.
        assertFalse(button(1).field_146124_l);

        click(button(2));
        for (int id = 20; id <= 26; id++) {
            assertNotNull(button(id));
        }
        assertEquals("채팅 사용자 설정: 꺼짐", button(11).field_146126_j);
        assertFalse(button(2).field_146124_l);

        click(button(3));
        assertNotNull(button(30));
        assertEquals("테두리: 꺼짐", button(12).field_146126_j);
        assertEquals("플레이어 머리: 꺼짐", button(13).field_146126_j);
        // Switching tabs replaces the controls: the second tab's id 20 is gone on the third.
        assertNull(button(20));
    }

    @Test
    public void layoutButtonCyclesThroughTheThreeLayouts() throws IOException {
        // Three clicks go from two-set to 390, to final and back to two-set, and BkcConfig changes
        // on each click.
        click(button(10));
        assertEquals("자판: 세벌식 390", button(10).field_146126_j);
        assertEquals(KeyboardLayout.THREE_SET_390, BkcConfig.getKeyboardLayout());
        click(button(10));
        assertEquals("자판: 세벌식 최종", button(10).field_146126_j);
        click(button(10));
        assertEquals("자판: 두벌식", button(10).field_146126_j);
        assertEquals(KeyboardLayout.TWO_SET, BkcConfig.getKeyboardLayout());
    }

    @Test
    public void draggingASliderChangesItsSettingAndTurnsTheCustomChatOn() throws IOException {
        click(button(2));
        GuiButton width = button(22);
        int y = width.field_146129_i + 5;
        // A press 5 px inside the left end gives the minimum width at once and switches
        // customisation on, which also relabels button 11.
        mouse(width.field_146128_h + 5, y, 0, true, 0);
        assertEquals(BkcConfig.MIN_CHAT_WIDTH, BkcConfig.getChatWidth());
        assertTrue(BkcConfig.isChatCustomizationEnabled());
        assertEquals("채팅 사용자 설정: 켜짐", button(11).field_146126_j);

        mouse(width.field_146128_h + width.field_146120_f - 5, y, -1, false, 0);
        // The drag takes effect only when a frame draws the slider, since a button's draw calls
        // its mouse-dragged hook.
        frame();
        assertEquals(BkcConfig.MAX_CHAT_WIDTH, BkcConfig.getChatWidth());
        // Once the button is released, moving left and drawing again leaves the maximum, so the
        // slider no longer follows the mouse.
        mouse(width.field_146128_h + width.field_146120_f - 5, y, 0, false, 0);
        mouse(width.field_146128_h + 5, y, -1, false, 0);
        frame();
        assertEquals(BkcConfig.MAX_CHAT_WIDTH, BkcConfig.getChatWidth());
    }

    @Test
    public void controlsScrollByArrowsWheelAndKeys() throws IOException {
        click(button(2));
        int top = button(20).field_146129_i;
        // At the top, the up arrow 80 is disabled; each step by arrow, wheel or key moves the
        // controls by 24.
        assertFalse(button(80).field_146124_l);

        click(button(81));
        assertEquals(top - 24, button(20).field_146129_i);
        click(button(80));
        assertEquals(top, button(20).field_146129_i);

        // A wheel turn over the preview (x 300, right of 217) is ignored; over the controls (x
        // 50), -120 scrolls down one step and +120 scrolls back.
        mouse(300, 120, -1, false, -120);
        assertEquals(top, button(20).field_146129_i);
        mouse(50, 120, -1, false, -120);
        assertEquals(top - 24, button(20).field_146129_i);
        mouse(50, 120, -1, false, 120);
        assertEquals(top, button(20).field_146129_i);

        press(Keyboard.KEY_DOWN, '\0');
        assertEquals(top - 24, button(20).field_146129_i);
        press(Keyboard.KEY_UP, '\0');
        // Up first brings the list back to the top, so Page Down from there lands at the same
        // offset as one Down.
        press(Keyboard.KEY_NEXT, '\0');
        assertEquals(top - 24, button(20).field_146129_i);
        press(Keyboard.KEY_PRIOR, '\0');
        assertEquals(top, button(20).field_146129_i);
    }

    @Test
    public void resetRestoresTheDefaults() throws IOException {
        click(button(10));
        click(button(2));
        click(button(11));
        assertTrue(BkcConfig.isChatCustomizationEnabled());

        // Reset also relabels button 11 in place, without reopening the screen.
        click(button(90));
        assertFalse(BkcConfig.isChatCustomizationEnabled());
        assertEquals(KeyboardLayout.TWO_SET, BkcConfig.getKeyboardLayout());
        assertEquals("채팅 사용자 설정: 꺼짐", button(11).field_146126_j);
    }

    @Test
    public void doneAndEscapeSaveTheFile() throws IOException {
        click(button(10));
        click(button(91));
        assertNull(minecraft.field_71462_r);
        assertTrue(configText().contains("S:keyboardLayout=three-set-390"));

        // The config is not reset in between, so the new screen starts on 390 and one click gives
        // final, which Escape then saves.
        minecraft.func_147108_a(new BkcSettingsScreen(null));
        click(button(10));
        press(Keyboard.KEY_ESCAPE, '\0');
        assertNull(minecraft.field_71462_r);
        assertTrue(configText().contains("S:keyboardLayout=three-set-final"));
    }
}
