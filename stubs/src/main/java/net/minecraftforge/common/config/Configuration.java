// Stand-in for Forge: not its code.
// Reads and writes a real file in Forge's text format (S/B/I/D properties only).
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new TreeMap<String, ConfigCategory>();

    public Configuration(File file) {
        // Unlike Forge, the constructor does not load the file, so load() must run before get can
        // see saved values.
        this.file = file;
    }

    public void load() {
        categories.clear();
        if (!file.exists()) {
            return;
        }
        try {
            ConfigCategory category = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                int eq = line.indexOf('=');
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                } else if (line.endsWith("{")) {
                    category = getCategory(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && line.length() > 2 && line.charAt(1) == ':' && eq > 2) {
                    String value = line.substring(eq + 1);
                    category.properties.put(line.substring(2, eq), new Property(value, value, line.charAt(0)));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + file, e);
        }
    }

    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (Map.Entry<String, ConfigCategory> category : categories.entrySet()) {
            out.append('\n').append(category.getKey()).append(" {\n");
            for (Map.Entry<String, Property> entry : category.getValue().properties.entrySet()) {
                Property property = entry.getValue();
                out.append("    ").append(property.type).append(':').append(entry.getKey())
                        .append('=').append(property.value).append('\n');
            }
            out.append("}\n");
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }

    public ConfigCategory getCategory(String name) {
        ConfigCategory category = categories.get(name);
        if (category == null) {
            category = new ConfigCategory();
            categories.put(name, category);
        }
        return category;
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, 'S');
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, Boolean.toString(defaultValue), 'B');
    }

    public Property get(String category, String key, double defaultValue) {
        return get(category, key, Double.toString(defaultValue), 'D');
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, Integer.toString(defaultValue), 'I');
    }

    private Property get(String categoryName, String key, String defaultValue, char type) {
        ConfigCategory category = getCategory(categoryName);
        Property property = category.properties.get(key);
        if (property == null) {
            property = new Property(defaultValue, defaultValue, type);
            category.properties.put(key, property);
        } else {
            property.defaultValue = defaultValue;
            property.type = type;
        }
        return property;
    }
}
