// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.util;

public class ResourceLocation {
    private final String resourceDomain;
    private final String resourcePath;

    public ResourceLocation(String resourceDomain, String resourcePath) {
        this.resourceDomain = resourceDomain;
        this.resourcePath = resourcePath;
    }

    public ResourceLocation(String resourcePath) {
        // Unlike the game, a "domain:path" string is not split here, and neither part is
        // lowercased.
        this("minecraft", resourcePath);
    }

    /** [getResourcePath] */
    public String func_110623_a() {
        return resourcePath;
    }

    /** [getResourceDomain] */
    public String func_110624_b() {
        return resourceDomain;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return resourceDomain + ":" + resourcePath;
    }
}
