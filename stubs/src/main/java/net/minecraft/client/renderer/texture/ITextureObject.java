// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.renderer.texture;

import java.io.IOException;

public interface ITextureObject {
    /** [setBlurMipmap] */
    void func_174936_b(boolean blur, boolean mipmap);

    /** [loadTexture] */
    void func_110551_a() throws IOException;
}
