// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.resources;

import net.minecraft.util.ResourceLocation;

public class DefaultPlayerSkin {
    /** [getDefaultSkinLegacy] */
    public static ResourceLocation func_177335_a() {
        return new ResourceLocation("textures/entity/steve.png");
    }
}
