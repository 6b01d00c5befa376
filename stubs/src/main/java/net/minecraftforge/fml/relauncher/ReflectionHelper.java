// Stand-in for FML: not its code.
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ReflectionHelper {
    public static Field findField(Class<?> clazz, String... fieldNames) {
        for (String name : fieldNames) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the next name
            }
        }
        throw new UnableToFindFieldException(clazz.getName() + " has none of " + Arrays.toString(fieldNames));
    }

    public static class UnableToFindFieldException extends RuntimeException {
        public UnableToFindFieldException(String message) {
            super(message);
        }
    }
}
