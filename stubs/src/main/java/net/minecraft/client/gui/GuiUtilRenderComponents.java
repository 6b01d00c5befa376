// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

public class GuiUtilRenderComponents {
    /** [func_178909_a]: chat colours are on, so the text is kept as it is. */
    public static String func_178909_a(String text, boolean forceTextColor) {
        return text;
    }

    /** [splitText]: one component a line, keeping each text part as a sibling of its own. */
    public static List<IChatComponent> func_178908_a(IChatComponent component, int maxWidth, FontRenderer fontRenderer,
            boolean trimSpace, boolean forceTextColor) {
        List<IChatComponent> lines = new ArrayList<IChatComponent>();
        IChatComponent line = new ChatComponentText("");
        int lineWidth = 0;
        for (IChatComponent part : component) {
            String text = ((ChatComponentText) part).func_150265_g();
            while (!text.isEmpty()) {
                // Cuts mid-word and ignores "\n"; Minecraft breaks at the last space and at each
                // newline.
                String fitting = fontRenderer.func_78269_a(text, maxWidth - lineWidth);
                if (fitting.isEmpty() && lineWidth == 0) {
                    fitting = text.substring(0, 1);
                }
                if (!fitting.isEmpty()) {
                    line.func_150257_a(new ChatComponentText(fitting));
                    lineWidth += fontRenderer.func_78256_a(fitting);
                    text = text.substring(fitting.length());
                }
                if (!text.isEmpty()) {
                    lines.add(line);
                    line = new ChatComponentText("");
                    lineWidth = 0;
                }
            }
        }
        lines.add(line);
        return lines;
    }
}
