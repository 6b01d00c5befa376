// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private int scaleFactor = 1;

    /** The automatic GUI scale: the largest that keeps at least 320x240. */
    public ScaledResolution(Minecraft minecraft) {
        int width = minecraft.field_71443_c;
        int height = minecraft.field_71440_d;
        // The GUI scale setting is ignored here, unlike Minecraft.
        while (width / (scaleFactor + 1) >= 320 && height / (scaleFactor + 1) >= 240) {
            scaleFactor++;
        }
        scaledWidth = (int) Math.ceil((double) width / scaleFactor);
        scaledHeight = (int) Math.ceil((double) height / scaleFactor);
    }

    /** [getScaledWidth] */
    public int func_78326_a() {
        return scaledWidth;
    }

    /** [getScaledHeight] */
    public int func_78328_b() {
        return scaledHeight;
    }

    /** [getScaleFactor] */
    public int func_78325_e() {
        return scaleFactor;
    }
}
