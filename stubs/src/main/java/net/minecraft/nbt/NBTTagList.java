// Stand-in for Minecraft 1.8.9: not its code.
// Holds string tags only, which is all a book's pages are.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList {
    private final List<String> tagList = new ArrayList<String>();

    /** [appendTag] */
    public void func_74742_a(String tag) {
        tagList.add(tag);
    }

    /** [set] */
    public void func_150304_a(int index, String tag) {
        // Bad index throws; the game logs.
        tagList.set(index, tag);
    }

    /** [tagCount] */
    public int func_74745_c() {
        return tagList.size();
    }

    /** [getStringTagAt] */
    public String func_150307_f(int index) {
        return index >= 0 && index < tagList.size() ? tagList.get(index) : "";
    }
}
