// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
    private static final Deque<float[]> MATRIX_STACK = new ArrayDeque<float[]>();
    /** Translation x, y and scale x, y of the model view matrix. */
    static float[] matrix = {0.0F, 0.0F, 1.0F, 1.0F};
    static float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    /** [pushMatrix] */
    public static void func_179094_E() {
        MATRIX_STACK.push(matrix.clone());
    }

    /** [popMatrix] */
    public static void func_179121_F() {
        matrix = MATRIX_STACK.pop();
    }

    /** [translate] */
    public static void func_179109_b(float x, float y, float z) {
        // Z is ignored and only x and y offsets are kept, unlike Minecraft, which applies the full
        // transform to the GL matrix.
        matrix[0] += x * matrix[2];
        matrix[1] += y * matrix[3];
    }

    /** [scale] */
    public static void func_179152_a(float x, float y, float z) {
        matrix[2] *= x;
        matrix[3] *= y;
    }

    /** [enableBlend] */
    public static void func_179147_l() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    /** [disableBlend] */
    public static void func_179084_k() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    /** [enableAlpha] */
    public static void func_179141_d() {
        GL11.glEnable(GL11.GL_ALPHA_TEST);
    }

    /** [disableAlpha] */
    public static void func_179118_c() {
        GL11.glDisable(GL11.GL_ALPHA_TEST);
    }

    /** [enableTexture2D]: texturing is always on in this stand-in. */
    public static void func_179098_w() {
    }

    /** [tryBlendFuncSeparate]: the blend function is not recorded. */
    public static void func_179120_a(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
    }

    /** [color] */
    public static void func_179131_c(float red, float green, float blue, float alpha) {
        color = new float[] {red, green, blue, alpha};
    }

    /** [disableDepth] */
    public static void func_179097_i() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    /** [enableDepth] */
    public static void func_179126_j() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    /** [depthMask] */
    public static void func_179132_a(boolean flag) {
        GL11.glDepthMask(flag);
    }
}
