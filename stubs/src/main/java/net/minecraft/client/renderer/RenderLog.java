// Stand-in for Minecraft 1.8.9's renderer: not its code. Nothing is drawn; each rectangle,
// textured quad and string is recorded at its screen position after the translate and scale in
// force, so the example and tests can read back what the player would see.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public final class RenderLog {
    public static final List<Entry> DRAWN = new ArrayList<Entry>();
    private static ResourceLocation boundTexture;

    public static void clear() {
        DRAWN.clear();
    }

    public static void bind(ResourceLocation texture) {
        boundTexture = texture;
    }

    public static void rect(float left, float top, float right, float bottom, int color) {
        add("rect", left, top, right, bottom, color, null);
    }

    public static void texture(float left, float top, float right, float bottom) {
        float[] c = GlStateManager.color;
        int color = Math.round(c[3] * 255) << 24 | Math.round(c[0] * 255) << 16
            | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
        add("texture", left, top, right, bottom, color, boundTexture.toString());
    }

    public static void string(String text, float x, float y, float width, int color) {
        add("string", x, y, x + width, y + 9, color, text);
    }

    private static void add(String kind, float left, float top, float right, float bottom, int color, String text) {
        float[] m = GlStateManager.matrix;
        DRAWN.add(new Entry(kind, m[0] + left * m[2], m[1] + top * m[3], m[0] + right * m[2], m[1] + bottom * m[3],
            color, text));
    }

    public static final class Entry {
        public final String kind;
        public final float left;
        public final float top;
        public final float right;
        public final float bottom;
        public final int color;
        /** The string drawn, or the texture bound for a textured quad. */
        public final String text;

        private Entry(String kind, float left, float top, float right, float bottom, int color, String text) {
            this.kind = kind;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.color = color;
            this.text = text;
        }

        public int alpha() {
            return color >>> 24;
        }

        @Override
        public String toString() {
            return String.format("%-7s (%.1f, %.1f)-(%.1f, %.1f) #%08X%s", kind, left, top, right, bottom, color,
                text == null ? "" : " " + text);
        }
    }
}
