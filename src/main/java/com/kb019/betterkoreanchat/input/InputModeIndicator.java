/*
 * Draws a small textured box labelled with the current input mode, either just above a focused
 * text field's cursor or at a position computed for a whole screen. For text fields, a caller
 * clears the per-frame cursor capture with beginTextFieldFrame, may record the drawn cursor x with
 * captureRenderedCursor, and then calls renderTextField, which prefers that captured x over its
 * own measurement. Both render paths ease the box toward its target through MotionState entries
 * kept in weak-keyed maps. They then pass a pixel position to renderClamped, which keeps the box
 * on screen and draws the texture and label. The scroll-offset Field is resolved once when the
 * class loads, and the last texture objects seen are kept in static fields.
 */
package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Keeps the input-mode affordance attached to its text field or screen.
 */
final class InputModeIndicator {
    /**
     * Box size in GUI pixels; the source textures are TEXTURE_SCALE times larger (176 by 104) and
     * are drawn scaled down into this box.
     */
    private static final int BOX_WIDTH = 22;
    private static final int BOX_HEIGHT = 13;
    private static final int TEXTURE_SCALE = 8;
    private static final int TEXTURE_WIDTH = BOX_WIDTH * TEXTURE_SCALE;
    private static final int TEXTURE_HEIGHT = BOX_HEIGHT * TEXTURE_SCALE;
    private static final int SCREEN_MARGIN = 2;
    /**
     * Extra rightward shifts, in pixels, added after each label is centred; the two labels use
     * different amounts.
     */
    private static final float KOREAN_LABEL_VISUAL_OFFSET_X = 1.375F;
    private static final float ENGLISH_LABEL_VISUAL_OFFSET_X = 1.5F;
    /**
     * Largest distance, in pixels, that the eased text-field x may trail its target while moving
     * right.
     */
    private static final float MAX_FIELD_LAG_PIXELS = 5.0F;

    /**
     * Weak keys let an entry go once its field or screen is no longer referenced elsewhere, so
     * these maps need no explicit cleanup.
     */
    private static final Map<GuiTextField, MotionState> FIELD_MOTION = new WeakHashMap<>();
    /**
     * Cursor x recorded during the current frame; when there is no entry, renderTextField measures
     * the cursor itself.
     */
    private static final Map<GuiTextField, Integer> RENDERED_CURSOR_X = new WeakHashMap<>();
    private static final Map<GuiScreen, MotionState> SCREEN_MOTION = new WeakHashMap<>();

    private static final ResourceLocation KOREAN_TEXTURE =
        new ResourceLocation("bkc", "textures/gui/korean_mode.png");
    private static final ResourceLocation ENGLISH_TEXTURE =
        new ResourceLocation("bkc", "textures/gui/english_mode.png");

    /**
     * Resolved reflectively under each of several names; null when none is found, and then the
     * scroll offset reads as 0.
     */
    private static final Field LINE_SCROLL_OFFSET_FIELD =
        findField(GuiTextField.class, "lineScrollOffset", "field_146225_q", "r");
    /**
     * Last texture objects seen for each location, compared by prepareTexture so that its setting
     * is applied once per object.
     */
    private static ITextureObject loadedKoreanTexture;
    private static ITextureObject loadedEnglishTexture;

    private InputModeIndicator() {
    }

    static void beginTextFieldFrame(GuiTextField textField) {
        // Dropping the previous frame's value keeps a stale cursor x from being reused when
        // nothing is captured this frame.
        if (textField != null) {
            RENDERED_CURSOR_X.remove(textField);
        }
    }

    static void captureRenderedCursor(GuiTextField textField, int cursorX) {
        if (textField != null) {
            RENDERED_CURSOR_X.put(textField, cursorX);
        }
    }

    static void renderTextField(GuiTextField textField, boolean koreanMode) {
        // Nothing is drawn for a null field or when either boolean query on it returns false.
        if (textField == null || !textField.func_146176_q() || !textField.func_146206_l()) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        FontRenderer fontRenderer = minecraft.field_71466_p;
        ScaledResolution resolution = new ScaledResolution(minecraft);
        // The flag that adds a 4-pixel left inset here also removes 8 pixels from the visible
        // width below.
        int textStartX = textField.field_146209_f + (textField.func_146181_i() ? 4 : 0);
        String text = textField.func_146179_b();
        // The cursor and the scroll offset are clamped to the text length so the substring calls
        // below stay in range, even when reflection fails and the offset falls back to 0.
        int cursor = clamp(textField.func_146198_h(), 0, text.length());
        int lineScrollOffset = clamp(readInt(LINE_SCROLL_OFFSET_FIELD, textField, 0), 0, text.length());
        int visibleWidth = Math.max(0, textField.func_146200_o() - (textField.func_146181_i() ? 8 : 0));
        // Only the part after the scroll offset that fits the visible width is measured, so the
        // cursor x matches what is actually drawn.
        String visibleText = fontRenderer.func_78269_a(text.substring(lineScrollOffset), visibleWidth);
        int visibleCursor = clamp(cursor - lineScrollOffset, 0, visibleText.length());
        String visibleBeforeCursor = visibleText.substring(0, visibleCursor);
        int measuredCursorX = textStartX + RenderedTextWidth.get(fontRenderer, visibleBeforeCursor);
        Integer capturedCursorX = RENDERED_CURSOR_X.get(textField);
        int cursorX = capturedCursorX != null ? capturedCursorX.intValue() : measuredCursorX;
        // Width of the character just left of the cursor; at the visible start there is none, so
        // the width of "가" is used instead.
        int characterWidth = visibleCursor > 0
            ? RenderedTextWidth.get(fontRenderer, visibleText.substring(visibleCursor - 1, visibleCursor))
            : RenderedTextWidth.get(fontRenderer, "가");
        // Example: a cursorX of 50 and a width of 9 give a centre of 45.5 over the previous
        // character, or 54.5 over the next slot when the cursor is at the visible start.
        float targetCenterX = calculateCharacterCenter(cursorX, characterWidth, visibleCursor > 0);
        int centerX = Math.round(smoothCenterX(textField, targetCenterX));

        // The box sits 3 pixels above the field; if that would pass the top margin, as a field at
        // y 10 giving -6 would, the box moves to just below the field.
        int y = textField.field_146210_g - BOX_HEIGHT - 3;
        if (y < SCREEN_MARGIN) {
            y = textField.field_146210_g + textField.field_146219_i + SCREEN_MARGIN;
        }

        renderClamped(fontRenderer, centerX, y, resolution.func_78326_a(), resolution.func_78328_b(), koreanMode, false);
    }

    static void renderScreen(GuiScreen screen, boolean koreanMode) {
        if (screen == null) {
            return;
        }

        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
        DirectScreenIndicator.Position position = DirectScreenIndicator.findPosition(screen, fontRenderer);
        // Without a found position, the box is centred horizontally and placed 58 pixels above the
        // vertical middle.
        float targetCenterX = position != null ? position.getCenterX() : screen.field_146294_l / 2.0F;
        float targetY = position != null
            ? position.getTextTop() - BOX_HEIGHT - 3
            : screen.field_146295_m / 2.0F - 58.0F;

        // Screen motion eases both axes and is keyed by the screen object.
        MotionState motion = smoothPosition(SCREEN_MOTION, screen, targetCenterX, targetY);
        renderClamped(fontRenderer, Math.round(motion.centerX), Math.round(motion.y),
            screen.field_146294_l, screen.field_146295_m, koreanMode, true);
    }

    private static void renderClamped(FontRenderer fontRenderer, int requestedCenterX, int requestedY,
                                      int screenWidth, int screenHeight, boolean koreanMode,
                                      boolean drawOnTop) {
        // Clamping happens after smoothing, so the eased position may lie off screen while the
        // drawn box stays inside the margins.
        int x = calculateClampedX(requestedCenterX, screenWidth);
        int y = clamp(requestedY, SCREEN_MARGIN, screenHeight - BOX_HEIGHT - SCREEN_MARGIN);

        boolean depthWasEnabled = false;
        boolean depthWriteWasEnabled = false;
        // When drawing on top, the depth test and the depth write mask are read from GL first so
        // the finally block can restore them exactly as they were.
        if (drawOnTop) {
            depthWasEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
            depthWriteWasEnabled = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
            GlStateManager.func_179097_i();
            GlStateManager.func_179132_a(false);
        }

        try {
            GlStateManager.func_179147_l();
            GlStateManager.func_179141_d();
            GlStateManager.func_179120_a(770, 771, 1, 0);
            drawButtonTexture(x, y, koreanMode);

            String label = koreanMode ? "한글" : "영문";
            float textX = calculateLabelX(x, RenderedTextWidth.get(fontRenderer, label), koreanMode);
            // The label is moved down by half of BOX_HEIGHT minus the renderer's field_78288_b
            // value, rounded.
            int textY = y + Math.round((BOX_HEIGHT - fontRenderer.field_78288_b) / 2.0F);
            // Drawn in the opaque near-black colour 0xFF111111.
            fontRenderer.func_175065_a(label, textX, textY, 0xFF111111, false);
        } finally {
            // The restore runs even if drawing throws, so a failure cannot leave depth testing
            // changed for later rendering.
            if (drawOnTop) {
                GlStateManager.func_179132_a(depthWriteWasEnabled);
                if (depthWasEnabled) {
                    GlStateManager.func_179126_j();
                } else {
                    GlStateManager.func_179097_i();
                }
            }
        }
    }

    private static void drawButtonTexture(int x, int y, boolean koreanMode) {
        Minecraft minecraft = Minecraft.func_71410_x();
        TextureManager textureManager = minecraft.func_110434_K();
        // Both textures are prepared on every draw, so switching modes never binds a texture that
        // has not been prepared.
        loadedKoreanTexture = prepareTexture(textureManager, KOREAN_TEXTURE, loadedKoreanTexture);
        loadedEnglishTexture = prepareTexture(textureManager, ENGLISH_TEXTURE, loadedEnglishTexture);
        ResourceLocation location = koreanMode ? KOREAN_TEXTURE : ENGLISH_TEXTURE;
        textureManager.func_110577_a(location);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // Draws the full 176 by 104 texture region scaled into the 22 by 13 box at (x, y).
        Gui.func_152125_a(x, y, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT,
            BOX_WIDTH, BOX_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    static float calculateLabelX(int boxX, int textWidth, boolean koreanMode) {
        // Centres the text in the box and then adds the offset for the mode; for example, a box x
        // of 10, a text width of 16 and Korean mode give 10 + 3 + 1.375 = 14.375.
        return boxX + (BOX_WIDTH - textWidth) / 2.0F
            + (koreanMode ? KOREAN_LABEL_VISUAL_OFFSET_X : ENGLISH_LABEL_VISUAL_OFFSET_X);
    }

    private static ITextureObject prepareTexture(TextureManager textureManager, ResourceLocation location,
                                                 ITextureObject preparedTexture) {
        // When the manager has no object yet, binding the location loads it, and the lookup is
        // repeated.
        ITextureObject texture = textureManager.func_110581_b(location);
        if (texture == null) {
            textureManager.func_110577_a(location);
            texture = textureManager.func_110581_b(location);
        }
        // The (true, false) setting is applied only when the object differs from the one passed
        // in, so a replaced object receives it again while an unchanged one is not touched every
        // frame.
        if (texture != preparedTexture) {
            texture.func_174936_b(true, false);
        }
        return texture;
    }

    private static float smoothCenterX(GuiTextField textField, float targetX) {
        long now = System.nanoTime();
        MotionState state = FIELD_MOTION.get(textField);
        // The first time a field is seen, the box snaps straight to the target with no easing.
        if (state == null) {
            state = new MotionState(targetX, 0.0F, now);
            FIELD_MOTION.put(textField, state);
            return targetX;
        }
        // Elapsed time is capped at 0.1 s so that a long pause between frames does not produce one
        // large jump.
        float elapsedSeconds = Math.min((now - state.lastUpdateNanos) / 1000000000.0F, 0.10F);
        state.centerX = smoothFieldCenter(state.centerX, targetX, elapsedSeconds);
        state.lastUpdateNanos = now;
        return state.centerX;
    }

    static float smoothFieldCenter(float currentX, float targetX, float elapsedSeconds) {
        if (currentX >= targetX) {
            // Leftward movement snaps to the target; only rightward movement is smoothed.
            return targetX;
        }
        // Elapsed time is held between 0 and 0.1 s; with a rate of 18 the blend reaches at most 1
        // - e^-1.8, about 0.83, per call.
        float safeElapsed = Math.max(0.0F, Math.min(elapsedSeconds, 0.10F));
        float blend = 1.0F - (float) Math.exp(-18.0F * safeElapsed);
        float smoothed = currentX + (targetX - currentX) * blend;
        // Caps the lag: with current 100, target 120 and 0.05 s elapsed, the blend is about 0.59
        // and gives 111.9, which is raised to 115, five pixels behind the target.
        smoothed = Math.max(smoothed, targetX - MAX_FIELD_LAG_PIXELS);
        // The result never overshoots the target.
        return Math.min(smoothed, targetX);
    }

    /**
     * Shared easing for screens: x follows the same one-sided rule as text fields, while y eases
     * in both directions at the same exponential rate and has no lag cap.
     */
    private static <T> MotionState smoothPosition(Map<T, MotionState> states, T owner,
                                                  float targetX, float targetY) {
        long now = System.nanoTime();
        MotionState state = states.get(owner);
        if (state == null) {
            state = new MotionState(targetX, targetY, now);
            states.put(owner, state);
            return state;
        }
        float elapsedSeconds = Math.min((now - state.lastUpdateNanos) / 1000000000.0F, 0.10F);
        float blend = 1.0F - (float) Math.exp(-18.0F * elapsedSeconds);
        state.centerX = smoothFieldCenter(state.centerX, targetX, elapsedSeconds);
        state.y += (targetY - state.y) * blend;
        // Values within 0.05 pixel of the target snap to it so the easing settles instead of
        // creeping toward it indefinitely.
        if (Math.abs(targetX - state.centerX) < 0.05F) {
            state.centerX = targetX;
        }
        if (Math.abs(targetY - state.y) < 0.05F) {
            state.y = targetY;
        }
        state.lastUpdateNanos = now;
        return state;
    }

    static float calculateCharacterCenter(int cursorX, int characterWidth,
                                          boolean hasVisiblePreviousCharacter) {
        // Negative widths count as 0, which leaves the centre at cursorX.
        float halfWidth = Math.max(0, characterWidth) / 2.0F;
        return hasVisiblePreviousCharacter ? cursorX - halfWidth : cursorX + halfWidth;
    }

    static int calculateClampedX(int requestedCenterX, int screenWidth) {
        // BOX_WIDTH / 2 is integer division (11); for example, a centre of 50 on a 100-wide screen
        // gives a left edge of 39, inside the allowed range of 2 to 76.
        int requestedX = requestedCenterX - BOX_WIDTH / 2;
        return clamp(requestedX, SCREEN_MARGIN, screenWidth - BOX_WIDTH - SCREEN_MARGIN);
    }

    private static Field findField(Class<?> owner, String... names) {
        // Names are tried in order and the first declared field found is made accessible; a
        // SecurityException ends the search with null.
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Try the obfuscated or development name from the next entry.
            } catch (SecurityException ignored) {
                return null;
            }
        }
        return null;
    }

    private static int readInt(Field field, Object owner, int fallback) {
        // A missing field, an access failure or a runtime error all yield the fallback, so
        // rendering continues with the default offset.
        if (field == null) {
            return fallback;
        }
        try {
            return field.getInt(owner);
        } catch (IllegalAccessException ignored) {
            return fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * If maximum is below minimum, as on a screen narrower than 26 pixels in calculateClampedX,
     * minimum wins.
     */
    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(value, maximum));
    }

    /**
     * Mutable eased position of one field or screen, with the time of its last update; text-field
     * entries leave y at 0.
     */
    private static final class MotionState {
        private float centerX;
        private float y;
        private long lastUpdateNanos;

        private MotionState(float centerX, float y, long lastUpdateNanos) {
            this.centerX = centerX;
            this.y = y;
            this.lastUpdateNanos = lastUpdateNanos;
        }
    }
}
