// Stand-in for Minecraft 1.8.9: not its code.
// The host drives it: func_71407_l is one client tick, func_71411_J one frame.
package net.minecraft.client;

import java.io.IOException;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft theMinecraft;

    /** [currentScreen] */
    public GuiScreen field_71462_r;
    /** [fontRendererObj] */
    public FontRenderer field_71466_p = new FontRenderer();
    /** [gameSettings] */
    public GameSettings field_71474_y = new GameSettings();
    /** [ingameGUI] */
    public GuiIngame field_71456_v;
    /** [thePlayer] */
    public EntityPlayerSP field_71439_g;
    /** [displayWidth] */
    public int field_71443_c;
    /** [displayHeight] */
    public int field_71440_d;
    private final NetHandlerPlayClient netHandler = new NetHandlerPlayClient();
    private final TextureManager renderEngine = new TextureManager();

    /** A client in a world, as the given player, in a window of the given size. */
    public Minecraft(int displayWidth, int displayHeight, String playerName) {
        theMinecraft = this;
        field_71443_c = displayWidth;
        field_71440_d = displayHeight;
        field_71439_g = new EntityPlayerSP(playerName);
        field_71456_v = new GuiIngame(this);
    }

    /** [getMinecraft] */
    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    /** [displayGuiScreen] */
    public void func_147108_a(GuiScreen guiScreen) {
        // The game posts Forge's GuiOpenEvent first so handlers can replace or cancel the screen;
        // this stub opens the given screen directly.
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = guiScreen;
        if (guiScreen != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            guiScreen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    /** [getNetHandler] */
    public NetHandlerPlayClient func_147114_u() {
        return netHandler;
    }

    /** [getTextureManager] */
    public TextureManager func_110434_K() {
        return renderEngine;
    }

    /** [runTick]: the open screen takes the queued input; without one it goes to the world. */
    public void func_71407_l() throws IOException {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        field_71456_v.func_73831_a();
        if (field_71462_r != null) {
            field_71462_r.func_146269_k();
        } else {
            // With no screen open, queued input is read and thrown away, where the game would pass
            // it to key bindings and the world.
            while (Mouse.next() || Keyboard.next()) {
                continue;
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** [runGameLoop]: one frame, what it draws recorded anew in RenderLog. */
    public void func_71411_J() {
        RenderLog.clear();
        field_71456_v.func_175180_a(0.0F);
        if (field_71462_r != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            int mouseX = Mouse.getX() * resolution.func_78326_a() / field_71443_c;
            int mouseY = resolution.func_78328_b() - Mouse.getY() * resolution.func_78328_b() / field_71440_d - 1;
            field_71462_r.func_73863_a(mouseX, mouseY, 0.0F);
            // Only the Post event is fired; Forge in the game also posts a Pre event before
            // drawing, which can cancel the draw.
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(field_71462_r, mouseX, mouseY, 0.0F));
        }
    }
}
