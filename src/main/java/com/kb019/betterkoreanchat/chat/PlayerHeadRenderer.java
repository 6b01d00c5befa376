/*
 * Draws two 8x8 regions of a 64x64 skin texture, taken at u 8 and u 40 on row 8, at the same
 * position with the given alpha.
 */
package com.kb019.betterkoreanchat.chat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * 플레이어 스킨의 얼굴과 모자 레이어를 그린다.
 */
public final class PlayerHeadRenderer {
    private PlayerHeadRenderer() {
    }

    public static void draw(ResourceLocation skin, int x, int y, float alpha) {
        if (skin == null) {
            return;
        }

        GlStateManager.func_179098_w();
        GlStateManager.func_179141_d();
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(770, 771, 1, 0);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(skin);

        // The finally block resets the colour to opaque white so later drawing is not tinted, even
        // if a draw call throws. A null skin draws nothing.
        try {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
            Gui.func_152125_a(x, y, 8.0F, 8.0F, 8, 8, 8, 8, 64.0F, 64.0F);
            Gui.func_152125_a(x, y, 40.0F, 8.0F, 8, 8, 8, 8, 64.0F, 64.0F);
        } finally {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
