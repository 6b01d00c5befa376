// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;

public class GuiNewChat extends Gui {
    private final Minecraft field_146247_f;
    /** [chatLines]: the messages as received, newest first. */
    private final List<ChatLine> field_146252_h = new ArrayList<ChatLine>();
    /** [drawnChatLines]: the messages wrapped to the chat width, newest first. */
    private final List<ChatLine> field_146253_i = new ArrayList<ChatLine>();
    /** [scrollPos] */
    private int field_146250_j;
    /** [isScrolled] */
    private boolean field_146251_k;

    public GuiNewChat(Minecraft mc) {
        this.field_146247_f = mc;
    }

    /** [drawChat]: lines fade out over 200 ticks while the chat is closed. */
    public void func_146230_a(int updateCounter) {
        if (field_146247_f.field_71474_y.field_74343_n == EntityPlayer.EnumChatVisibility.HIDDEN) {
            return;
        }
        boolean chatOpen = func_146241_e();
        float opacity = field_146247_f.field_71474_y.field_74357_r * 0.9F + 0.1F;
        float scale = func_146244_h();
        int width = MathHelper.func_76123_f(func_146228_f() / scale);
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(2.0F, 20.0F, 0.0F);
        GlStateManager.func_179152_a(scale, scale, 1.0F);
        for (int index = 0; index + field_146250_j < field_146253_i.size() && index < func_146232_i(); index++) {
            ChatLine line = field_146253_i.get(index + field_146250_j);
            int age = updateCounter - line.func_74540_b();
            double fade = chatOpen ? 1.0D : MathHelper.func_151237_a((1.0D - age / 200.0D) * 10.0D, 0.0D, 1.0D);
            int alpha = (int) (255.0D * fade * fade * opacity);
            if (alpha > 3) {
                int y = -index * 9;
                func_73734_a(0, y - 9, width + 4, y, alpha / 2 << 24);
                field_146247_f.field_71466_p.func_175063_a(line.func_151461_a().func_150254_d(), 0.0F, y - 8,
                    0xFFFFFF + (alpha << 24));
            }
        }
        GlStateManager.func_179121_F();
    }

    /** [printChatMessage] */
    public void func_146227_a(IChatComponent component) {
        int updateCounter = field_146247_f.field_71456_v.func_73834_c();
        setChatLine(component, updateCounter);
        // Messages are never dropped in this stub, whereas Minecraft keeps at most 100 entries in
        // each of the two lists.
        field_146252_h.add(0, new ChatLine(updateCounter, component));
    }

    private void setChatLine(IChatComponent component, int updateCounter) {
        int width = MathHelper.func_76141_d(func_146228_f() / func_146244_h());
        for (IChatComponent line : GuiUtilRenderComponents.func_178908_a(component, width, field_146247_f.field_71466_p,
                false, false)) {
            // Unlike Minecraft, adding a line never moves the scroll position, even while the chat
            // is open and scrolled up.
            field_146253_i.add(0, new ChatLine(updateCounter, line));
        }
    }

    /** [clearChatMessages] */
    public void func_146231_a() {
        field_146253_i.clear();
        field_146252_h.clear();
    }

    /** [refreshChat]: wraps every message again, as after a change of chat size. */
    public void func_146245_b() {
        field_146253_i.clear();
        field_146250_j = 0;
        field_146251_k = false;
        for (int index = field_146252_h.size() - 1; index >= 0; index--) {
            setChatLine(field_146252_h.get(index).func_151461_a(), field_146252_h.get(index).func_74540_b());
        }
    }

    /** [getChatComponent]: the text part under the mouse, in raw display coordinates. */
    public IChatComponent func_146236_a(int mouseX, int mouseY) {
        if (!func_146241_e()) {
            return null;
        }
        int scaleFactor = new ScaledResolution(field_146247_f).func_78325_e();
        int x = MathHelper.func_76141_d((mouseX / scaleFactor - 3) / func_146244_h());
        int y = MathHelper.func_76141_d((mouseY / scaleFactor - 27) / func_146244_h());
        int index = y / 9 + field_146250_j;
        if (x < 0 || y < 0 || y / 9 >= func_146232_i() || index >= field_146253_i.size()) {
            return null;
        }
        int width = 0;
        for (IChatComponent part : field_146253_i.get(index).func_151461_a()) {
            width += field_146247_f.field_71466_p.func_78256_a(((ChatComponentText) part).func_150265_g());
            if (width > x) {
                return part;
            }
        }
        return null;
    }

    /** [getChatOpen] */
    public boolean func_146241_e() {
        return field_146247_f.field_71462_r instanceof GuiChat;
    }

    /** [getChatWidth]: the default chat width setting. */
    public int func_146228_f() {
        // A fixed 320 in this stub, while Minecraft works the width out from the player's chat
        // width setting.
        return 320;
    }

    /** [getChatHeight]: the default focused and unfocused chat heights. */
    public int func_146246_g() {
        // Fixed values in this stub, while Minecraft reads both heights from the player's
        // settings.
        return func_146241_e() ? 180 : 90;
    }

    /** [getChatScale] */
    public float func_146244_h() {
        // Always 1 in this stub, while Minecraft returns the player's chat scale setting.
        return 1.0F;
    }

    /** [getLineCount] */
    public int func_146232_i() {
        return func_146246_g() / 9;
    }
}
