// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiIngame extends Gui {
    private final Minecraft mc;
    private final GuiNewChat persistantChatGUI;
    private int updateCounter;

    public GuiIngame(Minecraft mc) {
        this.mc = mc;
        this.persistantChatGUI = new GuiNewChat(mc);
    }

    /** [renderGameOverlay]: of the overlay, only the chat, placed as Forge's overlay places it. */
    public void func_175180_a(float partialTicks) {
        ScaledResolution resolution = new ScaledResolution(mc);
        RenderGameOverlayEvent.Chat event = new RenderGameOverlayEvent.Chat(resolution, 0, resolution.func_78328_b() - 48);
        MinecraftForge.EVENT_BUS.post(event);
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(event.posX, event.posY, 0.0F);
        persistantChatGUI.func_146230_a(updateCounter);
        GlStateManager.func_179121_F();
    }

    /** [updateTick] */
    public void func_73831_a() {
        // Only the counter advances; the game's tick also counts down record text, titles and the
        // held item's name display.
        updateCounter++;
    }

    /** [getChatGUI] */
    public GuiNewChat func_146158_b() {
        return persistantChatGUI;
    }

    /** [getUpdateCounter] */
    public int func_73834_c() {
        return updateCounter;
    }
}
