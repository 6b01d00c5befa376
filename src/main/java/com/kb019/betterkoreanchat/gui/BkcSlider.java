/*
 * A 20-pixel-high button that edits a float between min and max, snapped to step. A press the
 * inherited check accepts starts a drag and sets the value from the mouse x. Later move callbacks
 * keep updating the value while dragging, and the release callback ends the drag. Only these
 * mouse-driven changes reach the listener. The label text is refreshed from the formatter on every
 * change and every draw.
 */
package com.kb019.betterkoreanchat.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

final class BkcSlider extends GuiButton {
    private final float min;
    private final float max;
    private final float step;
    private final ValueFormatter formatter;
    private final ValueChangeListener listener;
    private float value;
    private boolean dragging;

    BkcSlider(int id, int x, int y, int width, float min, float max, float step, float value,
              ValueFormatter formatter, ValueChangeListener listener) {
        super(id, x, y, width, 20, "");
        this.min = min;
        this.max = max;
        this.step = step;
        this.formatter = formatter;
        this.listener = listener;
        // notify is false, so building the slider never calls the listener.
        setValue(value, false);
    }

    @Override
    public void func_146112_a(Minecraft minecraft, int mouseX, int mouseY) {
        field_146126_j = formatter.format(value);
        super.func_146112_a(minecraft, mouseX, mouseY);
        if (!field_146125_m) {
            return;
        }

        int left = field_146128_h + 5;
        int right = field_146128_h + field_146120_f - 5;
        int trackY = field_146129_i + field_146121_g - 4;
        // Fraction of the range that is covered; e.g. min 0, max 10 and value 2.5 give 0.25, which
        // puts the handle a quarter of the way between the 5-pixel insets.
        float progress = (value - min) / (max - min);
        int handle = left + Math.round((right - left) * progress);

        Gui.func_73734_a(left, trackY, right, trackY + 1, 0x706B7280);
        // The filled part runs from the left inset to the handle, and field_146124_l picks the
        // bright or the grey colours.
        Gui.func_73734_a(left, trackY, handle, trackY + 1, field_146124_l ? 0xFF42C7A5 : 0xFF777777);
        Gui.func_73734_a(handle - 1, trackY - 2, handle + 2, trackY + 3,
                field_146124_l ? 0xFFFFFFFF : 0xFFAAAAAA);
    }

    @Override
    public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY) {
        if (!super.func_146116_c(minecraft, mouseX, mouseY)) {
            return false;
        }

        dragging = true;
        updateFromMouse(mouseX);
        return true;
    }

    protected void func_146119_b(Minecraft minecraft, int mouseX, int mouseY) {
        if (dragging) {
            updateFromMouse(mouseX);
        }
    }

    public void func_146118_a(int mouseX, int mouseY) {
        dragging = false;
    }

    private void updateFromMouse(int mouseX) {
        // The track spans width - 10 pixels, starting 5 pixels in; e.g. x 10, width 110 and mouse
        // 65 give (65 - 10 - 5) / 100 = 0.5. Math.max keeps the divisor at least 1 for very narrow
        // sliders.
        float progress = (mouseX - field_146128_h - 5.0f) / Math.max(1.0f, field_146120_f - 10.0f);
        setValue(min + clamp(progress) * (max - min), true);
    }

    private void setValue(float newValue, boolean notify) {
        // Snaps to the nearest multiple of step counted from min, then clamps; e.g. min 0 and step
        // 0.25 turn 0.6 into round(2.4) = 2, giving 0.5. A step of zero or less turns snapping
        // off.
        float snapped = step <= 0.0f ? newValue : Math.round((newValue - min) / step) * step + min;
        value = Math.max(min, Math.min(max, snapped));
        field_146126_j = formatter.format(value);
        if (notify) {
            listener.valueChanged(value);
        }
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    interface ValueFormatter {
        String format(float value);
    }

    interface ValueChangeListener {
        void valueChanged(float value);
    }
}
