// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.util;

/** Iterates over itself and then, depth first, its siblings. */
public interface IChatComponent extends Iterable<IChatComponent> {
    /** [appendSibling] */
    IChatComponent func_150257_a(IChatComponent sibling);

    /** [getUnformattedText] */
    String func_150260_c();

    /** [getFormattedText]: this stand-in has no chat styles, so it is the plain text. */
    String func_150254_d();
}
