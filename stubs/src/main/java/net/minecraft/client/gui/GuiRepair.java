// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.ContainerRepair;

public class GuiRepair extends GuiContainer {
    private final ContainerRepair field_147092_v;
    /** [nameField] */
    private GuiTextField field_147091_w;

    public GuiRepair(ContainerRepair anvil) {
        super(anvil);
        field_147092_v = anvil;
    }

    /** [initGui]: the name field takes text only while the first slot holds an item. */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_147091_w = new GuiTextField(0, field_146289_q, field_147003_i + 62, field_147009_r + 24, 103, 12);
        field_147091_w.func_146185_a(false);
        field_147091_w.func_146203_f(30);
        field_147091_w.func_146184_c(field_147092_v.func_75139_a(0).func_75216_d());
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (field_147091_w.func_146201_a(typedChar, keyCode)) {
            func_147090_g();
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    /** [renameItem] */
    private void func_147090_g() {
        // Minecraft also sends the new name to the server; this stub only passes it to the
        // container.
        field_147092_v.func_82850_a(field_147091_w.func_146179_b());
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        field_147091_w.func_146194_f();
    }
}
