// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    /** [mc] */
    public Minecraft field_146297_k;
    /** [buttonList] */
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    /** [width] */
    public int field_146294_l;
    /** [height] */
    public int field_146295_m;
    /** [fontRendererObj] */
    protected FontRenderer field_146289_q;
    /** [selectedButton] */
    private GuiButton field_146290_a;

    /** [drawScreen] */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) {
            button.func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    /** [keyTyped] */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    /** [mouseClicked] */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) {
            return;
        }
        for (int index = 0; index < field_146292_n.size(); index++) {
            GuiButton button = field_146292_n.get(index);
            // Minecraft also plays the button's press sound and posts Forge's ActionPerformedEvent
            // before and after the action; this stub does neither.
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                field_146290_a = button;
                func_146284_a(button);
            }
        }
    }

    /** [mouseReleased] */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (field_146290_a != null && state == 0) {
            field_146290_a.func_146118_a(mouseX, mouseY);
            field_146290_a = null;
        }
    }

    /** [actionPerformed] */
    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** [setWorldAndResolution] */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    /** [initGui] */
    public void func_73866_w_() {
    }

    /** [handleInput]: each queued event goes to the screen after Forge's Pre event. */
    public void func_146269_k() throws IOException {
        while (Mouse.next()) {
            // The result of post is ignored, so a cancelled Pre event still reaches the screen,
            // and no Post event follows; Forge skips cancelled input and posts Post afterwards.
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseInputEvent.Pre(this));
            func_146274_d();
        }
        while (Keyboard.next()) {
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardInputEvent.Pre(this));
            func_146282_l();
        }
    }

    /** [handleMouseInput] */
    public void func_146274_d() throws IOException {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            func_73864_a(x, y, button);
        } else if (button != -1) {
            func_146286_b(x, y, button);
        }
    }

    /** [handleKeyboardInput] */
    public void func_146282_l() throws IOException {
        if (Keyboard.getEventKeyState()) {
            func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    /** [onGuiClosed] */
    public void func_146281_b() {
    }

    /** [doesGuiPauseGame] */
    public boolean func_73868_f() {
        return true;
    }

    /** [drawDefaultBackground] */
    public void func_146276_q_() {
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010);
    }

    /** [isCtrlKeyDown] */
    public static boolean func_146271_m() {
        return Keyboard.isKeyDown(29) || Keyboard.isKeyDown(157);
    }

    /** [isShiftKeyDown] */
    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);
    }
}
