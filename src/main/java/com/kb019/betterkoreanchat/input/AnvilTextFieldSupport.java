/*
 * Lets the composing input code edit the rename field of an anvil repair screen. The rename field,
 * the text field's enabled flag and the rename method are each found once by reflection, trying
 * the listed names in turn, and any of them may end up null. handleScreenInput focuses the field
 * and hands the key to KoreanInput. When the field's text changed, it calls the screen's rename
 * method itself. The other checks let callers decide whether the field should take input, which
 * needs an item in the first slot of the screen's container and an enabled field.
 */
package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiRepair;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

final class AnvilTextFieldSupport {
    private static final Field ANVIL_NAME_FIELD = findField(GuiRepair.class,
            "nameField", "field_147091_w", "w");
    private static final Field TEXT_FIELD_ENABLED_FIELD = findField(GuiTextField.class,
            "isEnabled", "field_146226_p", "q");
    private static final Method ANVIL_RENAME_METHOD = findMethod(GuiRepair.class,
            "renameItem", "func_147090_g", "a");

    private AnvilTextFieldSupport() {
    }

    static boolean isAnvilScreen(GuiScreen screen) {
        return screen != null && isAnvilScreenType(screen.getClass());
    }

    static boolean isAnvilScreenType(Class<?> screenClass) {
        return screenClass != null && GuiRepair.class.isAssignableFrom(screenClass);
    }

    /**
     * Returns false when the caller should pass the key on unchanged: the screen is not an anvil,
     * there is no rename method, the field cannot take input, or KoreanInput returned null. A
     * non-null result counts as consumed, even when it is false.
     */
    static boolean handleScreenInput(GuiScreen screen, char character, int keyCode) {
        if (!isAnvilScreen(screen) || ANVIL_RENAME_METHOD == null) {
            return false;
        }

        GuiTextField nameField = findNameField(screen);
        if (!canAcceptInput(screen, nameField)) {
            return false;
        }

        nameField.func_146195_b(true);
        String before = nameField.func_146179_b();
        Boolean handled = KoreanInput.handleAnvilTextFieldInput(nameField, character, keyCode);
        if (handled == null) {
            return false;
        }

        // Rename is called only on an actual text change, so a handled key that left the text as
        // it was sends nothing.
        if (handled && !before.equals(nameField.func_146179_b())) {
            invokeRename(screen);
        }
        return true;
    }

    /**
     * Only the name field of the anvil screen currently open in Minecraft qualifies. The field is
     * focused if needed, and the final focus check is the result.
     */
    static boolean prepareForInput(GuiTextField field) {
        if (field == null) {
            return false;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            return false;
        }

        GuiScreen screen = minecraft.field_71462_r;
        if (!(screen instanceof GuiRepair) || findNameField(screen) != field
                || !canAcceptInput(screen, field)) {
            return false;
        }

        if (!field.func_146206_l()) {
            field.func_146195_b(true);
        }
        return field.func_146206_l();
    }

    /**
     * True only for the open anvil screen's own name field while it cannot accept input, for
     * example when the first slot is empty; no other field is blocked here.
     */
    static boolean blocksTextFieldInput(GuiTextField field) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            return false;
        }

        GuiScreen screen = minecraft.field_71462_r;
        return screen instanceof GuiRepair && findNameField(screen) == field
                && !canAcceptInput(screen, field);
    }

    static boolean canAcceptInput(GuiTextField field, boolean hasInputItem) {
        return field != null && hasInputItem && isTextFieldEnabled(field);
    }

    /**
     * A flag that cannot be read counts as enabled, whether the field was not found or the read
     * failed.
     */
    static boolean isTextFieldEnabled(GuiTextField field) {
        Object enabled = readObject(TEXT_FIELD_ENABLED_FIELD, field);
        return !(enabled instanceof Boolean) || ((Boolean) enabled).booleanValue();
    }

    /**
     * True only when all three reflective lookups succeeded.
     */
    static boolean hasRequiredFields() {
        return ANVIL_NAME_FIELD != null
                && TEXT_FIELD_ENABLED_FIELD != null
                && ANVIL_RENAME_METHOD != null;
    }

    private static boolean canAcceptInput(GuiScreen screen, GuiTextField field) {
        return canAcceptInput(field, hasInputItem(screen));
    }

    private static boolean hasInputItem(GuiScreen screen) {
        if (!(screen instanceof GuiRepair)) {
            return false;
        }

        Container container = ((GuiRepair) screen).field_147002_h;
        // The emptiness check guards the lookup of slot index 0 below.
        if (container == null || container.field_75151_b.isEmpty()) {
            return false;
        }

        Slot inputSlot = container.func_75139_a(0);
        return inputSlot != null && inputSlot.func_75216_d();
    }

    /**
     * Prefers the known field. Otherwise it walks from the screen's class up through its
     * superclasses and returns the first non-null value of a GuiTextField-typed field, skipping
     * any field whose read fails.
     */
    private static GuiTextField findNameField(GuiScreen screen) {
        Object known = readObject(ANVIL_NAME_FIELD, screen);
        if (known instanceof GuiTextField) {
            return (GuiTextField) known;
        }

        Class<?> type = screen.getClass();
        while (type != null) {
            Field[] fields = type.getDeclaredFields();
            for (Field field : fields) {
                if (!GuiTextField.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(screen);
                    if (value instanceof GuiTextField) {
                        return (GuiTextField) value;
                    }
                } catch (IllegalAccessException ignored) {
                } catch (RuntimeException ignored) {
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }

    private static void invokeRename(GuiScreen screen) {
        try {
            ANVIL_RENAME_METHOD.invoke(screen);
        } catch (IllegalAccessException exception) {
            // The rename method's own unchecked exceptions and errors are rethrown as they are,
            // and checked ones are wrapped.
            throw new IllegalStateException("Cannot access GuiRepair.renameItem", exception);
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("GuiRepair.renameItem failed", cause);
        }
    }

    /**
     * Tries each name in order and returns the first that exists. A SecurityException ends the
     * search with null instead of trying the remaining names.
     */
    private static Field findField(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            } catch (SecurityException ignored) {
                return null;
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Method method = owner.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            } catch (SecurityException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * A null field, a null owner or a failed read all give null, which callers treat as absent.
     */
    private static Object readObject(Field field, Object owner) {
        if (field == null || owner == null) {
            return null;
        }
        try {
            return field.get(owner);
        } catch (IllegalAccessException ignored) {
            return null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}
