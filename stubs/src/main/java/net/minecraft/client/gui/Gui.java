// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.RenderLog;

public class Gui {
    /** [drawRect] */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        RenderLog.rect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom), color);
    }

    /** [drawScaledCustomSizeModalRect]: the bound texture, tinted by the current colour. */
    public static void func_152125_a(int x, int y, float u, float v, int uWidth, int vHeight, int width, int height,
            float tileWidth, float tileHeight) {
        // u, v and the tile sizes are ignored here.
        RenderLog.texture(x, y, x + width, y + height);
    }

    /** [drawCenteredString] */
    public void func_73732_a(FontRenderer fontRenderer, String text, int x, int y, int color) {
        fontRenderer.func_175063_a(text, x - fontRenderer.func_78256_a(text) / 2, y, color);
    }
}
