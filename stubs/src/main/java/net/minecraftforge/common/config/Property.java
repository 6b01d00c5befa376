// Stand-in for Forge: not its code.
package net.minecraftforge.common.config;

public class Property {
    String value;
    String defaultValue;
    char type;

    Property(String value, String defaultValue, char type) {
        this.value = value;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public String getString() {
        return value;
    }

    public boolean getBoolean() {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return Boolean.parseBoolean(defaultValue);
    }

    public int getInt() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.parseInt(defaultValue);
        }
    }

    public double getDouble() {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.parseDouble(defaultValue);
        }
    }

    public void set(String value) {
        // Forge also marks the property as changed here; this stub keeps no change flag.
        this.value = value;
    }

    public void set(boolean value) {
        this.value = Boolean.toString(value);
    }

    public void set(int value) {
        this.value = Integer.toString(value);
    }

    public void set(double value) {
        this.value = Double.toString(value);
    }
}
