// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.renderer.texture;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

public class SimpleTexture implements ITextureObject {
    private final ResourceLocation textureLocation;
    public boolean blur;
    public int width;

    public SimpleTexture(ResourceLocation textureLocation) {
        this.textureLocation = textureLocation;
    }

    @Override
    public void func_174936_b(boolean blur, boolean mipmap) {
        // The mipmap argument is ignored here, while the game's texture keeps both the blur and
        // the mipmap flag.
        this.blur = blur;
    }

    /** Reads assets/<domain>/<path> from the class path, as the game's default resource pack does. */
    @Override
    public void func_110551_a() throws IOException {
        String path = "assets/" + textureLocation.func_110624_b() + "/" + textureLocation.func_110623_a();
        InputStream stream = ClassLoader.getSystemResourceAsStream(path);
        if (stream == null) {
            throw new FileNotFoundException(textureLocation.toString());
        }
        try {
            width = ImageIO.read(stream).getWidth();
        } finally {
            stream.close();
        }
    }
}
