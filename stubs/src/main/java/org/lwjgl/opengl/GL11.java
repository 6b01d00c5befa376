// Stand-in for LWJGL: not its code.
// No GL context: capability switches and the depth mask are only remembered.
package org.lwjgl.opengl;

import java.util.HashSet;
import java.util.Set;

public final class GL11 {
    public static final int GL_ALPHA_TEST = 0x0BC0;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_DEPTH_WRITEMASK = 0x0B72;

    private static final Set<Integer> enabled = new HashSet<Integer>();
    private static boolean depthMask = true;

    /**
     * Only records cap in a set; any int is accepted, where OpenGL raises GL_INVALID_ENUM for
     * unknown capabilities.
     */
    public static void glEnable(int cap) {
        enabled.add(cap);
    }

    public static void glDisable(int cap) {
        enabled.remove(cap);
    }

    public static boolean glIsEnabled(int cap) {
        return enabled.contains(cap);
    }

    public static void glDepthMask(boolean flag) {
        depthMask = flag;
    }

    public static boolean glGetBoolean(int pname) {
        return pname == GL_DEPTH_WRITEMASK ? depthMask : enabled.contains(pname);
    }
}
