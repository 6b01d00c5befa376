// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatComponentText implements IChatComponent {
    private final String text;
    private final List<IChatComponent> siblings = new ArrayList<IChatComponent>();

    public ChatComponentText(String text) {
        this.text = text;
    }

    /** [getChatComponentText_TextValue] */
    public String func_150265_g() {
        return text;
    }

    @Override
    public IChatComponent func_150257_a(IChatComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String func_150260_c() {
        StringBuilder builder = new StringBuilder();
        for (IChatComponent part : this) {
            // Other component kinds add nothing here, while the game appends each part's own text.
            if (part instanceof ChatComponentText) {
                builder.append(((ChatComponentText) part).text);
            }
        }
        return builder.toString();
    }

    @Override
    public String func_150254_d() {
        return func_150260_c();
    }

    @Override
    public Iterator<IChatComponent> iterator() {
        List<IChatComponent> parts = new ArrayList<IChatComponent>();
        parts.add(this);
        for (IChatComponent sibling : siblings) {
            for (IChatComponent part : sibling) {
                parts.add(part);
            }
        }
        return parts.iterator();
    }
}
