// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.renderer.texture;

public class TextureUtil {
    /** [missingTexture] */
    public static final SimpleTexture field_111001_a = new SimpleTexture(null);
}
