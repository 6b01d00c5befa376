// Stand-in for LWJGL: not its code.
package org.lwjgl.opengl;

public final class Display {
    private static boolean active = true;

    /**
     * Always true, while LWJGL reports window focus.
     */
    public static boolean isActive() {
        return active;
    }
}
