/*
 * Holds every persisted setting in static fields backed by a Forge Configuration file. initialize
 * must run first; until then load and save do nothing and the fields keep their initial values.
 * load reads each key, clamps it and writes everything back. Setters clamp the same way but only
 * change memory, so callers must call save to persist; resetToDefaults likewise touches memory
 * only.
 */
package com.kb019.betterkoreanchat.config;

import com.kb019.betterkoreanchat.input.KeyboardLayout;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * BKC의 모든 영속 설정을 한 곳에서 관리한다.
 * 실제 Minecraft 객체에는 접근하지 않고, 입력된 값에 범위 검증만 적용한다.
 */
public final class BkcConfig {
    private static final String INPUT = "input";
    private static final String CHAT = "chat";

    /**
     * Bounds used by both load and the setters, so a value outside them, whether from the file or
     * a caller, is pulled to the nearest edge.
     */
    public static final int MIN_CHAT_WIDTH = 120;
    public static final int MAX_CHAT_WIDTH = 500;
    public static final int MIN_CHAT_HEIGHT = 45;
    public static final int MAX_CHAT_HEIGHT = 300;
    public static final float MIN_FONT_SCALE = 0.5F;
    public static final float MAX_FONT_SCALE = 1.5F;
    public static final int MAX_SPACING = 8;

    private static Configuration configuration;

    /**
     * These initial values must match the defaults passed in load, save and resetToDefaults.
     * horizontalPosition and the ints and booleans without an initialiser start at 0 and false.
     */
    private static KeyboardLayout keyboardLayout = KeyboardLayout.TWO_SET;

    private static boolean chatCustomizationEnabled = false;
    private static float backgroundOpacity = 0.5F;
    private static float horizontalPosition;
    private static float verticalPosition = 1.0F;
    private static int chatWidth = 320;
    private static int chatHeight = 180;
    private static float fontScale = 1.0F;
    private static int lineSpacing;
    private static int messageSpacing;
    private static boolean borderEnabled;
    private static boolean playerHeadsEnabled;

    private BkcConfig() {
    }

    public static void initialize(File configDirectory) {
        configuration = new Configuration(new File(configDirectory, "BetterKoreanChat.cfg"));
        load();
    }

    public static void load() {
        if (configuration == null) {
            return;
        }
        configuration.load();
        // An absent key is created with the TWO_SET id as its default.
        keyboardLayout = KeyboardLayout.fromId(configuration.get(INPUT, "keyboardLayout",
            KeyboardLayout.TWO_SET.getId()).getString());
        chatCustomizationEnabled = configuration.get(CHAT, "enabled", false).getBoolean();
        // Doubles from the file are narrowed to float and clamped, so a stored 1.7 becomes 1.0
        // here and is written back as 1.0 by the save below.
        backgroundOpacity = clamp((float) configuration.get(CHAT, "backgroundOpacity", 0.5D).getDouble(), 0.0F, 1.0F);
        horizontalPosition = clamp((float) configuration.get(CHAT, "horizontalPosition", 0.0D).getDouble(), 0.0F, 1.0F);
        verticalPosition = clamp((float) configuration.get(CHAT, "verticalPosition", 1.0D).getDouble(), 0.0F, 1.0F);
        chatWidth = clamp(configuration.get(CHAT, "width", 320).getInt(), MIN_CHAT_WIDTH, MAX_CHAT_WIDTH);
        chatHeight = clamp(configuration.get(CHAT, "height", 180).getInt(), MIN_CHAT_HEIGHT, MAX_CHAT_HEIGHT);
        fontScale = clamp((float) configuration.get(CHAT, "fontScale", 1.0D).getDouble(), MIN_FONT_SCALE, MAX_FONT_SCALE);
        lineSpacing = clamp(configuration.get(CHAT, "lineSpacing", 0).getInt(), 0, MAX_SPACING);
        messageSpacing = clamp(configuration.get(CHAT, "messageSpacing", 0).getInt(), 0, MAX_SPACING);
        borderEnabled = configuration.get(CHAT, "border", false).getBoolean();
        playerHeadsEnabled = configuration.get(CHAT, "playerHeads", false).getBoolean();
        // Drops the shadow key from the chat category so the rewritten file no longer contains it.
        configuration.getCategory(CHAT).remove("shadow");
        // Saving right after loading writes the clamped values and adds any missing keys with
        // their defaults.
        save();
    }

    /**
     * Each get creates its key with the default if it is absent, and set then overwrites it with
     * the field's value. Nothing reaches disk until configuration.save at the end.
     */
    public static void save() {
        if (configuration == null) {
            return;
        }
        configuration.get(INPUT, "keyboardLayout", KeyboardLayout.TWO_SET.getId()).set(keyboardLayout.getId());
        configuration.get(CHAT, "enabled", false).set(chatCustomizationEnabled);
        configuration.get(CHAT, "backgroundOpacity", 0.5D).set(backgroundOpacity);
        configuration.get(CHAT, "horizontalPosition", 0.0D).set(horizontalPosition);
        configuration.get(CHAT, "verticalPosition", 1.0D).set(verticalPosition);
        configuration.get(CHAT, "width", 320).set(chatWidth);
        configuration.get(CHAT, "height", 180).set(chatHeight);
        configuration.get(CHAT, "fontScale", 1.0D).set(fontScale);
        configuration.get(CHAT, "lineSpacing", 0).set(lineSpacing);
        configuration.get(CHAT, "messageSpacing", 0).set(messageSpacing);
        configuration.get(CHAT, "border", false).set(borderEnabled);
        configuration.get(CHAT, "playerHeads", false).set(playerHeadsEnabled);
        configuration.save();
    }

    /**
     * Restores the same values as the field initialisers without saving; BkcCommand calls save and
     * refreshes the chat afterwards.
     */
    public static void resetToDefaults() {
        keyboardLayout = KeyboardLayout.TWO_SET;
        chatCustomizationEnabled = false;
        backgroundOpacity = 0.5F;
        horizontalPosition = 0.0F;
        verticalPosition = 1.0F;
        chatWidth = 320;
        chatHeight = 180;
        fontScale = 1.0F;
        lineSpacing = 0;
        messageSpacing = 0;
        borderEnabled = false;
        playerHeadsEnabled = false;
    }

    public static KeyboardLayout getKeyboardLayout() {
        return keyboardLayout;
    }

    /**
     * A null value falls back to TWO_SET.
     */
    public static void setKeyboardLayout(KeyboardLayout value) {
        keyboardLayout = value == null ? KeyboardLayout.TWO_SET : value;
    }

    public static boolean isChatCustomizationEnabled() {
        return chatCustomizationEnabled;
    }

    public static void setChatCustomizationEnabled(boolean value) {
        chatCustomizationEnabled = value;
    }

    public static float getBackgroundOpacity() {
        return backgroundOpacity;
    }

    /**
     * Opacity is kept within 0 to 1, so 1.4 is stored as 1.0.
     */
    public static void setBackgroundOpacity(float value) {
        backgroundOpacity = clamp(value, 0.0F, 1.0F);
    }

    public static float getHorizontalPosition() {
        return horizontalPosition;
    }

    /**
     * Both position fractions are kept in 0 to 1, the same range ChatLayout.calculate clamps to.
     */
    public static void setHorizontalPosition(float value) {
        horizontalPosition = clamp(value, 0.0F, 1.0F);
    }

    public static float getVerticalPosition() {
        return verticalPosition;
    }

    public static void setVerticalPosition(float value) {
        verticalPosition = clamp(value, 0.0F, 1.0F);
    }

    public static int getChatWidth() {
        return chatWidth;
    }

    /**
     * setChatWidth(600) stores 500, and setChatWidth(50) stores 120.
     */
    public static void setChatWidth(int value) {
        chatWidth = clamp(value, MIN_CHAT_WIDTH, MAX_CHAT_WIDTH);
    }

    public static int getChatHeight() {
        return chatHeight;
    }

    /**
     * Height is bound to 45..300 the same way.
     */
    public static void setChatHeight(int value) {
        chatHeight = clamp(value, MIN_CHAT_HEIGHT, MAX_CHAT_HEIGHT);
    }

    public static float getFontScale() {
        return fontScale;
    }

    /**
     * Font scale stays within 0.5 to 1.5.
     */
    public static void setFontScale(float value) {
        fontScale = clamp(value, MIN_FONT_SCALE, MAX_FONT_SCALE);
    }

    public static int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Both spacings are limited to 0 through MAX_SPACING, that is 0 to 8.
     */
    public static void setLineSpacing(int value) {
        lineSpacing = clamp(value, 0, MAX_SPACING);
    }

    public static int getMessageSpacing() {
        return messageSpacing;
    }

    public static void setMessageSpacing(int value) {
        messageSpacing = clamp(value, 0, MAX_SPACING);
    }

    public static boolean isBorderEnabled() {
        return borderEnabled;
    }

    public static void setBorderEnabled(boolean value) {
        borderEnabled = value;
    }

    public static boolean isPlayerHeadsEnabled() {
        return playerHeadsEnabled;
    }

    public static void setPlayerHeadsEnabled(boolean value) {
        playerHeadsEnabled = value;
    }

    /**
     * The upper bound is applied first and then the lower, so if minimum exceeded maximum the
     * minimum would win.
     */
    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
