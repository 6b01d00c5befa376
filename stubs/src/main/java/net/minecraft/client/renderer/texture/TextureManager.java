// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderLog;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<ResourceLocation, ITextureObject> mapTextureObjects = new HashMap<ResourceLocation, ITextureObject>();

    /** [bindTexture] */
    public void func_110577_a(ResourceLocation resource) {
        if (!mapTextureObjects.containsKey(resource)) {
            func_110579_a(resource, new SimpleTexture(resource));
        }
        // The game binds the texture's OpenGL id here; this stub only hands the location to
        // RenderLog.
        RenderLog.bind(resource);
    }

    /** [loadTexture]: a texture that fails to load is logged and replaced by the missing texture. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        boolean loaded = true;
        try {
            texture.func_110551_a();
        } catch (IOException exception) {
            LOGGER.warn("Failed to load texture: " + location, exception);
            texture = TextureUtil.field_111001_a;
            loaded = false;
        }
        mapTextureObjects.put(location, texture);
        return loaded;
    }

    /** [getTexture] */
    public ITextureObject func_110581_b(ResourceLocation location) {
        return mapTextureObjects.get(location);
    }
}
