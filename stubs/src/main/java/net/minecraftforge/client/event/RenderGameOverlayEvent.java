// Stand-in for Forge: not its code.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;

public class RenderGameOverlayEvent {
    public final ScaledResolution resolution;

    public RenderGameOverlayEvent(ScaledResolution resolution) {
        this.resolution = resolution;
    }

    /** Where the chat is drawn from; handlers may move it. */
    public static class Chat extends RenderGameOverlayEvent {
        public int posX;
        public int posY;

        public Chat(ScaledResolution resolution, int posX, int posY) {
            super(resolution);
            this.posX = posX;
            this.posY = posY;
        }
    }
}
