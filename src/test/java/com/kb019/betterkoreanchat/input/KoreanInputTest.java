/*
 * Types into the chat field through GameTestSupport and checks the toggle key, composition in each
 * layout, Backspace by jamo, Ctrl pass-through, the mode box drawn over the caret and the glyph
 * width repair done on a client tick. Korean mode and the layout are shared state, so each test
 * sets the mode it needs and twoSet restores the layout after every test.
 */
package com.kb019.betterkoreanchat.input;

import static com.kb019.betterkoreanchat.GameTestSupport.drawn;
import static com.kb019.betterkoreanchat.GameTestSupport.frame;
import static com.kb019.betterkoreanchat.GameTestSupport.koreanMode;
import static com.kb019.betterkoreanchat.GameTestSupport.minecraft;
import static com.kb019.betterkoreanchat.GameTestSupport.openChat;
import static com.kb019.betterkoreanchat.GameTestSupport.press;
import static com.kb019.betterkoreanchat.GameTestSupport.setKoreanMode;
import static com.kb019.betterkoreanchat.GameTestSupport.tick;
import static com.kb019.betterkoreanchat.GameTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.GameTestSupport;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.util.ResourceLocation;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Typing in the chat field, as a player does, with the coremod's text field hooks in place. */
public class KoreanInputTest {

    @BeforeClass
    public static void startGame() throws IOException {
        GameTestSupport.start();
    }

    @After
    public void twoSet() {
        BkcConfig.setKeyboardLayout(KeyboardLayout.TWO_SET);
    }

    @Test
    public void eachTogglePressFlipsTheModeOnce() throws IOException {
        // The starting mode is whatever an earlier test left, so flips are checked against it.
        boolean korean = koreanMode();
        GuiTextField field = openChat();
        Keyboard.press(Keyboard.KEY_RMENU, '\0');
        // Right Alt stays held across two ticks before release, yet the mode flips only once, not
        // once per tick.
        tick();
        tick();
        Keyboard.release(Keyboard.KEY_RMENU);
        tick();
        assertEquals(!korean, koreanMode());

        // Kana flips the mode back, and neither toggle types anything into the field.
        press(Keyboard.KEY_KANA, '\0');
        assertEquals(korean, koreanMode());
        assertEquals("", field.func_146179_b());
    }

    @Test
    public void twoSetComposesSyllablesInTheChatField() throws IOException {
        setKoreanMode(true);
        // rkqtk shows the final pair ㅂㅅ splitting when ㅏ follows, so ㅅ starts 사; dhk joins ㅗ and ㅏ
        // into the single vowel of 와.
        String[][] cases = {{"dkssudgktpdy", "안녕하세요"}, {"rkqtk", "갑사"}, {"dhk", "와"}};
        for (String[] typed : cases) {
            // A new chat for each case keeps the field empty; the typed keys double as the
            // assertion message.
            GuiTextField field = openChat();
            type(typed[0]);
            assertEquals(typed[0], typed[1], field.func_146179_b());
        }
    }

    @Test
    public void backspaceTakesOffOneJamoAtATime() throws IOException {
        setKoreanMode(true);
        GuiTextField field = openChat();
        type("ekfr");
        assertEquals("닭", field.func_146179_b());
        // ekfr ends in the double final ㄺ; each Backspace then removes ㄱ, then ㄹ, then the vowel
        // ㅏ, and finally ㄷ.
        for (String expected : new String[] {"달", "다", "ㄷ", ""}) {
            press(Keyboard.KEY_BACK, '\0');
            assertEquals(expected, field.func_146179_b());
        }
    }

    @Test
    public void hangulOutsideKoreanModeIsDroppedAndCtrlPassesKeysThrough() throws IOException, InterruptedException {
        setKoreanMode(false);
        GuiTextField field = openChat();
        // A Hangul character sent with key code 0 outside Korean mode is dropped, while the Latin
        // a is kept.
        press(0, '가');
        type("a");
        assertEquals("a", field.func_146179_b());

        setKoreanMode(true);
        // Ctrl counts as part of the toggle for 0.75 s after it.
        Thread.sleep(800);
        // With Ctrl held, r reaches the field as the letter r; after release the same key composes
        // ㄱ, giving arㄱ.
        Keyboard.press(Keyboard.KEY_LCONTROL, '\0');
        type("r");
        Keyboard.release(Keyboard.KEY_LCONTROL);
        type("r");
        assertEquals("arㄱ", field.func_146179_b());
    }

    @Test
    public void threeSetLayoutsMapKeysByTheirTables() throws IOException {
        setKoreanMode(true);
        BkcConfig.setKeyboardLayout(KeyboardLayout.THREE_SET_390);
        GuiTextField field = openChat();
        type(";bjtE");
        assertEquals("부엌", field.func_146179_b());

        BkcConfig.setKeyboardLayout(KeyboardLayout.THREE_SET_FINAL);
        field = openChat();
        type("htV");
        assertEquals("넋", field.func_146179_b());
    }

    @Test
    public void focusedFieldDrawsTheModeBoxOverTheCaret() throws IOException {
        setKoreanMode(true);
        openChat();
        type("dkssud");
        frame();
        // The chat field is at y 228; "안녕" ends where the field drew its cursor, x 23, and the
        // box centres over the last syllable.
        RenderLog.Entry box = drawn("texture", "bkc:textures/gui/korean_mode.png").get(0);
        // The box top is 212, the same 13 and 3 offset as on the sign.
        assertEquals(8.0F, box.left, 0.0F);
        assertEquals(228 - 13 - 3, box.top, 0.0F);
        assertEquals(1, drawn("string", "한글").size());
        SimpleTexture texture = (SimpleTexture) minecraft.func_110434_K().func_110581_b(
            new ResourceLocation("bkc", "textures/gui/korean_mode.png"));
        assertEquals(176, texture.width);
        assertTrue(texture.blur);

        setKoreanMode(false);
        // After the switch, the next frame draws the English image and the label 영문, once each.
        frame();
        assertEquals(1, drawn("texture", "bkc:textures/gui/english_mode.png").size());
        assertEquals(1, drawn("string", "영문").size());
    }

    @Test
    public void clientTickRewritesFaultyJamoWidths() throws IOException {
        byte[] widths = (byte[]) GameTestSupport.read(minecraft.field_71466_p, FontRenderer.class, "glyphWidth");
        // Bytes whose high nibble is 8 or more are negative, and getCharWidth shifts them as
        // sign-extended ints, which gives a huge start column and a negative width.
        widths[0x314F] = (byte) 0x9C;
        widths[0x3150] = (byte) 0x8A;
        assertTrue(minecraft.field_71466_p.func_78263_a('\u314F') < 0);
        tick();
        assertEquals(0x7C, widths[0x314F]);
        assertEquals(0x7A, widths[0x3150]);
        // After the tick, 0x7C has start 7 and end 12 + 1 = 13, so the width is (13 - 7) / 2 + 1 =
        // 4.
        assertEquals(4, minecraft.field_71466_p.func_78263_a('\u314F'));
    }
}
