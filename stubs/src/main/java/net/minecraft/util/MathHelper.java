// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.util;

public class MathHelper {
    /** [ceiling_float_int] */
    public static int func_76123_f(float value) {
        return (int) Math.ceil(value);
    }

    /** [floor_float] */
    public static int func_76141_d(float value) {
        return (int) Math.floor(value);
    }

    /** [clamp_double] */
    public static double func_151237_a(double value, double minimum, double maximum) {
        return value < minimum ? minimum : (value > maximum ? maximum : value);
    }
}
