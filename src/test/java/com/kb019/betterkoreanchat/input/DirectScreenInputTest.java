/*
 * Checks Korean input on screens without a chat field: a sign line, book pages and the anvil's
 * name field. Before each test the two-set layout and Korean mode are set, since both are shared
 * state. Each test types key letters and reads the result from the sign, the page list or the
 * container.
 */
package com.kb019.betterkoreanchat.input;

import static com.kb019.betterkoreanchat.GameTestSupport.drawn;
import static com.kb019.betterkoreanchat.GameTestSupport.frame;
import static com.kb019.betterkoreanchat.GameTestSupport.minecraft;
import static com.kb019.betterkoreanchat.GameTestSupport.press;
import static com.kb019.betterkoreanchat.GameTestSupport.read;
import static com.kb019.betterkoreanchat.GameTestSupport.setKoreanMode;
import static com.kb019.betterkoreanchat.GameTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.GameTestSupport;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;

import net.minecraft.client.gui.GuiRepair;
import net.minecraft.client.gui.GuiScreenBook;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiEditSign;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.inventory.ContainerRepair;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntitySign;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Signs and books take composed text as replayed key presses; the anvil composes in its field. */
public class DirectScreenInputTest {

    @BeforeClass
    public static void startGame() throws IOException {
        GameTestSupport.start();
    }

    @Before
    public void korean() throws IOException {
        BkcConfig.setKeyboardLayout(KeyboardLayout.TWO_SET);
        setKoreanMode(true);
    }

    @Test
    public void signLineComposesWithTheChosenLayoutUnderTheModeBox() throws IOException {
        // Only this test switches to 390, where the keys mfskgw give 한글.
        BkcConfig.setKeyboardLayout(KeyboardLayout.THREE_SET_390);
        TileEntitySign sign = new TileEntitySign();
        minecraft.func_147108_a(new GuiEditSign(sign));
        type("mfskgw");
        assertEquals("한글", sign.field_145915_a[0].func_150260_c());
        // Backspace takes the final ㄹ off 글, so the sign line holds text that is still being
        // composed.
        press(Keyboard.KEY_BACK, '\0');
        assertEquals("한그", sign.field_145915_a[0].func_150260_c());

        // The frame records the mode box; 72 - 13 - 3 puts its top at 56, the same offset the chat
        // field test uses.
        frame();
        // The first line of a standing sign has its text top at y 72; the box sits above it.
        RenderLog.Entry box = drawn("texture", "bkc:textures/gui/korean_mode.png").get(0);
        assertEquals(72 - 13 - 3, box.top, 0.0F);
    }

    @Test
    public void unsignedBookPageComposesAndSignedBookTakesNoText() throws IOException {
        NBTTagList pages = new NBTTagList();
        // The book gets one empty page to type into.
        pages.func_74742_a("");
        minecraft.func_147108_a(new GuiScreenBook(pages, true));
        type("dkssud");
        // dkssud gives 안녕; Backspace drops the final ㅇ, leaving 안녀, and f then adds ㄹ as a new
        // final, giving 안녈.
        press(Keyboard.KEY_BACK, '\0');
        type("f");
        assertEquals("안녈", pages.func_150307_f(0));

        NBTTagList signed = new NBTTagList();
        signed.func_74742_a("");
        minecraft.func_147108_a(new GuiScreenBook(signed, false));
        type("dkssud");
        frame();
        // The signed book's page stays empty, and after a frame nothing from the mod's textures
        // has been drawn, so no mode box either.
        assertEquals("", signed.func_150307_f(0));
        assertTrue(drawn("texture", "bkc:").isEmpty());
    }

    @Test
    public void anvilNameFieldComposesOnlyWithAnItemInTheFirstSlot() throws IOException {
        ContainerRepair anvil = new ContainerRepair();
        // An item in slot 0 is what lets the name field take text.
        anvil.func_75139_a(0).func_75215_d(new ItemStack());
        minecraft.func_147108_a(new GuiRepair(anvil));
        type("dkssud");
        assertEquals("안녕", anvil.field_82857_m);

        ContainerRepair empty = new ContainerRepair();
        minecraft.func_147108_a(new GuiRepair(empty));
        type("dkssud");
        // With slot 0 empty, neither the container's name nor the screen's private text field,
        // read by reflection, gets any text.
        assertNull(empty.field_82857_m);
        assertEquals("", ((GuiTextField) read(minecraft.field_71462_r, GuiRepair.class, "field_147091_w")).func_146179_b());
    }
}
