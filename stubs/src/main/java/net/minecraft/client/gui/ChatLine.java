// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class ChatLine {
    private final int updateCounterCreated;
    private final IChatComponent lineString;

    /**
     * Takes and keeps no chat line id, unlike the game's ChatLine.
     */
    public ChatLine(int updateCounterCreated, IChatComponent lineString) {
        this.updateCounterCreated = updateCounterCreated;
        this.lineString = lineString;
    }

    /** [getChatComponent] */
    public IChatComponent func_151461_a() {
        return lineString;
    }

    /** [getUpdatedCounter] */
    public int func_74540_b() {
        return updateCounterCreated;
    }
}
