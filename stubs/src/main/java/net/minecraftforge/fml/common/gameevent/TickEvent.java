// Stand-in for FML: not its code.
package net.minecraftforge.fml.common.gameevent;

public class TickEvent {
    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }

    public enum Phase {
        START, END
    }
}
