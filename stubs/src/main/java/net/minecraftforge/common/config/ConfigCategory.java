// Stand-in for Forge: not its code.
package net.minecraftforge.common.config;

import java.util.Map;
import java.util.TreeMap;

public class ConfigCategory {
    final Map<String, Property> properties = new TreeMap<String, Property>();

    public Property remove(String key) {
        return properties.remove(key);
    }
}
