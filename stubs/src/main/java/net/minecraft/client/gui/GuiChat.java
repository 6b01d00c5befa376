// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.ClientCommandHandler;

public class GuiChat extends GuiScreen {
    /** [inputField] */
    protected GuiTextField field_146415_a;

    @Override
    public void func_73866_w_() {
        field_146415_a = new GuiTextField(0, field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        field_146415_a.func_146203_f(100);
        field_146415_a.func_146185_a(false);
        field_146415_a.func_146195_b(true);
    }

    /** [keyTyped]: Enter sends the line and closes the chat; other keys go to the input field. */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Unlike the game's chat screen, Up and Down recall no sent messages and Tab completes
        // nothing.
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        } else if (keyCode == 28 || keyCode == 156) {
            String message = field_146415_a.func_146179_b().trim();
            if (message.length() > 0) {
                func_175275_f(message);
            }
            field_146297_k.func_147108_a(null);
        } else {
            field_146415_a.func_146201_a(typedChar, keyCode);
        }
    }

    /** [sendChatMessage]: client commands run here; with no server, anything else comes back as chat. */
    public void func_175275_f(String message) {
        // No line reaches a server or the sent history; it is echoed into the chat log instead.
        if (!message.startsWith("/")
                || ClientCommandHandler.instance.func_71556_a(field_146297_k.field_71439_g, message) == 0) {
            field_146297_k.field_71456_v.func_146158_b().func_146227_a(
                new ChatComponentText("<" + field_146297_k.field_71439_g.func_70005_c_() + "> " + message));
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73734_a(2, field_146295_m - 14, field_146294_l - 2, field_146295_m - 2, 0x80000000);
        field_146415_a.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
