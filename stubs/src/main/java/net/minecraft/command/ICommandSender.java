// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.command;

public interface ICommandSender {
    /** [getName] */
    String func_70005_c_();
}
