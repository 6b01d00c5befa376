// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.util;

public class ChatAllowedCharacters {
    /** [isAllowedCharacter]: not §, not below space, not DEL. */
    public static boolean func_71566_a(char character) {
        return character != 167 && character >= ' ' && character != 127;
    }
}
