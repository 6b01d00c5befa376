// Stand-in for LWJGL: not its code.
// The host queues pointer events in display pixels, origin bottom-left; the game reads them through next().
package org.lwjgl.input;

import java.util.ArrayDeque;

public final class Mouse {
    private static final ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
    private static int[] event = {0, 0, -1, 0, 0};
    private static int x;
    private static int y;

    /**
     * Unlike LWJGL, which throws IllegalStateException before the mouse is created, this stub
     * needs no create call and just reports whether a queued event remains.
     */
    public static synchronized boolean next() {
        if (queue.isEmpty()) {
            return false;
        }
        event = queue.poll();
        return true;
    }

    public static synchronized int getEventX() {
        return event[0];
    }

    public static synchronized int getEventY() {
        return event[1];
    }

    public static synchronized int getEventButton() {
        return event[2];
    }

    public static synchronized boolean getEventButtonState() {
        return event[3] != 0;
    }

    public static synchronized int getEventDWheel() {
        return event[4];
    }

    public static synchronized int getX() {
        return x;
    }

    public static synchronized int getY() {
        return y;
    }

    public static synchronized void queue(int x, int y, int button, boolean state, int dWheel) {
        Mouse.x = x;
        Mouse.y = y;
        queue.add(new int[] {x, y, button, state ? 1 : 0, dWheel});
    }
}
