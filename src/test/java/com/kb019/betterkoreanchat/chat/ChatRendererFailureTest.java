/*
 * Starts its own game so that turning the custom chat off cannot affect the other test classes. A
 * font that throws on its first shadowed draw makes the custom renderer fail in the first frame.
 * The test checks that the custom chat is then disabled and that the next frame draws the line at
 * the game's own position.
 */
package com.kb019.betterkoreanchat.chat;

import static com.kb019.betterkoreanchat.GameTestSupport.drawn;
import static com.kb019.betterkoreanchat.GameTestSupport.frame;
import static com.kb019.betterkoreanchat.GameTestSupport.minecraft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.kb019.betterkoreanchat.GameTestSupport;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ChatComponentText;

import org.junit.Test;

/** In a game of its own: once the custom renderer fails, it stays off for the session. */
public class ChatRendererFailureTest {

    @Test
    public void failureWhileDrawingHandsTheChatBackToTheGame() throws IOException {
        GameTestSupport.start();
        BkcConfig.setChatCustomizationEnabled(true);
        BkcConfig.setHorizontalPosition(1.0F);
        // Throws only once, so the second frame can draw with the same font.
        minecraft.field_71466_p = new FontRenderer() {
            private boolean failed;

            @Override
            public int func_175063_a(String text, float x, float y, int color) {
                if (!failed) {
                    failed = true;
                    throw new RuntimeException("broken font");
                }
                return super.func_175063_a(text, x, y, color);
            }
        };
        minecraft.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText("hello"));

        frame();
        assertFalse(ChatAppearance.isEnabled());
        frame();
        // x 2 is the game's own left edge; with the horizontal position at 1.0, the custom layout
        // would have placed the line further right.
        assertEquals(2.0F, drawn("string", "hello").get(0).left, 0.0F);
    }
}
