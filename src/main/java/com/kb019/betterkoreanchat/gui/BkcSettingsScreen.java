/*
 * Builds a three-tab settings screen whose buttons and sliders write straight into BkcConfig as
 * they change, and draws a scaled live preview of the chat panel beside them. func_73866_w_ takes
 * its geometry from BkcSettingsLayout and rebuilds every button whenever the tab, the scroll
 * offset or a reset changes. Control values are therefore read back from BkcConfig, and the
 * screen's own fields hold only tab, scroll and dirty state. Edits set dirty flags. commitSettings
 * then saves once, and refreshes the chat only when an appearance setting changed; it runs from
 * Done, Escape and func_146281_b.
 */
package com.kb019.betterkoreanchat.gui;

import com.kb019.betterkoreanchat.chat.ChatAppearance;
import com.kb019.betterkoreanchat.chat.ChatHeadLayout;
import com.kb019.betterkoreanchat.chat.ChatLayout;
import com.kb019.betterkoreanchat.chat.PlayerHeadRenderer;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.DefaultPlayerSkin;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Unified settings screen for input, chat layout, and chat style.
 */
public final class BkcSettingsScreen extends GuiScreen {

    /**
     * Each tab index equals its tab button id minus one. func_146284_a and updateTabButtons both
     * rely on that offset, for example ID_TAB_STYLE 3 maps to TAB_STYLE 2.
     */
    private static final int TAB_INPUT = 0;
    private static final int TAB_LAYOUT = 1;
    private static final int TAB_STYLE = 2;

    private static final int ID_TAB_INPUT = 1;
    private static final int ID_TAB_LAYOUT = 2;
    private static final int ID_TAB_STYLE = 3;
    /**
     * updateScrollableControlVisibility treats every id from ID_LAYOUT up to below ID_RESET as
     * scrollable content, except the two arrows. The slider ids 20 to 26 and 30 fall inside that
     * range.
     */
    private static final int ID_LAYOUT = 10;
    private static final int ID_CHAT_ENABLED = 11;
    private static final int ID_BORDER = 12;
    private static final int ID_PLAYER_HEADS = 13;
    private static final int ID_SCROLL_UP = 80;
    private static final int ID_SCROLL_DOWN = 81;
    private static final int ID_RESET = 90;
    private static final int ID_DONE = 91;

    private final GuiScreen parent;
    /**
     * Held in a field so the chosen tab survives each rebuild of the buttons. The screen opens on
     * the input tab.
     */
    private int selectedTab = TAB_INPUT;
    private int controlsX;
    private int controlsWidth;
    private int previewX;
    private int previewWidth;
    private int contentTop;
    private int contentBottom;
    private int controlViewportTop;
    private int controlViewportBottom;
    /**
     * Pixel offset subtracted from every control's y position. clampScroll keeps it between 0 and
     * maxControlScroll.
     */
    private int controlScroll;
    private int maxControlScroll;
    /**
     * Set by any chat appearance change and by reset, and makes commitSettings refresh the chat. A
     * keyboard layout change only clears settingsCommitted, so it is saved without a refresh.
     */
    private boolean chatRefreshRequired;
    /**
     * closeScreen and func_146281_b both call commitSettings. This flag makes the later call a
     * no-op until another change clears it.
     */
    private boolean settingsCommitted;

    public BkcSettingsScreen(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        // This method reruns on every tab switch, scroll step and reset. Clearing first keeps the
        // buttons from piling up as duplicates.
        field_146292_n.clear();

        BkcSettingsLayout.Metrics layout = BkcSettingsLayout.calculate(field_146294_l, field_146295_m);
        contentTop = layout.contentTop;
        contentBottom = layout.contentBottom;
        controlsX = layout.controlsX;
        controlsWidth = layout.controlsWidth;
        previewX = layout.previewX;
        previewWidth = layout.previewWidth;
        controlViewportTop = layout.controlViewportTop;
        controlViewportBottom = layout.controlViewportBottom;
        // The scroll limit depends on the selected tab, so it is recomputed here. The saved offset
        // is then clamped, so a resize or a shorter tab cannot leave it past the end.
        maxControlScroll = BkcSettingsLayout.maxScroll(selectedTab, layout.controlViewportHeight());
        controlScroll = BkcSettingsLayout.clampScroll(controlScroll, maxControlScroll);

        // The row width minus both side margins is split into three equal tabs of at least 1 px,
        // and tabsLeft centres the row. Example: width 427 with sideMargin 20 gives tabWidth 129
        // and tabsLeft (427 - 387) / 2 = 20.
        int tabWidth = Math.max(1, (field_146294_l - layout.sideMargin * 2) / 3);
        int tabsLeft = (field_146294_l - tabWidth * 3) / 2;
        field_146292_n.add(new GuiButton(ID_TAB_INPUT, tabsLeft, 24, tabWidth, 20, "\uC785\uB825"));
        field_146292_n.add(new GuiButton(ID_TAB_LAYOUT, tabsLeft + tabWidth, 24, tabWidth, 20, "채팅 배치"));
        field_146292_n.add(new GuiButton(ID_TAB_STYLE, tabsLeft + tabWidth * 2, 24, tabWidth, 20, "스타일"));

        addTabControls();
        // The arrows exist only when content overflows. Each arrow's field_146124_l is true only
        // while there is room to move in its direction.
        if (maxControlScroll > 0) {
            GuiButton scrollUp = new GuiButton(ID_SCROLL_UP, controlsX + controlsWidth - 39, contentTop + 3, 16, 16, "▲");
            scrollUp.field_146124_l = controlScroll > 0;
            field_146292_n.add(scrollUp);

            GuiButton scrollDown = new GuiButton(ID_SCROLL_DOWN, controlsX + controlsWidth - 21, contentTop + 3, 16, 16, "▼");
            scrollDown.field_146124_l = controlScroll < maxControlScroll;
            field_146292_n.add(scrollDown);
        }

        // Footer width is half the usable width, clamped to 70..100. Width 320 gives 148, clamped
        // to 100; width 150 gives 63, raised to 70. The two buttons sit 4 px either side of the
        // centre.
        int footerWidth = Math.min(100, Math.max(70, (field_146294_l - 24) / 2));
        field_146292_n.add(new GuiButton(ID_RESET, field_146294_l / 2 - footerWidth - 4, field_146295_m - 27, footerWidth, 20, "기본값"));
        field_146292_n.add(new GuiButton(ID_DONE, field_146294_l / 2 + 4, field_146295_m - 27, footerWidth, 20, "완료"));
        // Both passes walk the full button list, so they must run after every button has been
        // added.
        updateTabButtons();
        updateScrollableControlVisibility();
    }

    private void addTabControls() {
        // The starting y is shifted up by the scroll offset so the content moves with it. Buttons
        // pushed outside the viewport are handled afterwards by updateScrollableControlVisibility.
        int y = controlViewportTop + 2 - controlScroll;

        if (selectedTab == TAB_INPUT) {
            field_146292_n.add(new GuiButton(ID_LAYOUT, controlsX + 10, y, controlsWidth - 20, 20, layoutText()));
            return;
        }

        // The layout and style tabs both start with the customization toggle; the next row begins
        // 27 px lower.
        field_146292_n.add(new GuiButton(ID_CHAT_ENABLED, controlsX + 10, y, controlsWidth - 20, 20, enabledText()));
        y += 27;

        if (selectedTab == TAB_LAYOUT) {
            addLayoutSliders(y);
        } else {
            addStyleControls(y);
        }
    }

    /**
     * Adds seven sliders at a 24 px pitch, the last at y + 144. Width, height and spacing use
     * whole steps and are rounded by BkcConfigSetter when applied.
     */
    private void addLayoutSliders(int y) {
        int sliderX = controlsX + 10;
        int sliderWidth = controlsWidth - 20;

        field_146292_n.add(slider(
            20, sliderX, y, sliderWidth, 0.0F, 1.0F, 0.01F,
            BkcConfig.getHorizontalPosition(), "가로 위치", BkcConfigSetter.HORIZONTAL_POSITION));
        field_146292_n.add(slider(
            21, sliderX, y + 24, sliderWidth, 0.0F, 1.0F, 0.01F,
            BkcConfig.getVerticalPosition(), "세로 위치", BkcConfigSetter.VERTICAL_POSITION));
        field_146292_n.add(slider(
            22, sliderX, y + 48, sliderWidth, BkcConfig.MIN_CHAT_WIDTH, BkcConfig.MAX_CHAT_WIDTH, 5.0F,
            BkcConfig.getChatWidth(), "채팅창 너비", BkcConfigSetter.CHAT_WIDTH));
        field_146292_n.add(slider(
            23, sliderX, y + 72, sliderWidth, BkcConfig.MIN_CHAT_HEIGHT, BkcConfig.MAX_CHAT_HEIGHT, 5.0F,
            BkcConfig.getChatHeight(), "채팅창 높이", BkcConfigSetter.CHAT_HEIGHT));
        field_146292_n.add(slider(
            24, sliderX, y + 96, sliderWidth, BkcConfig.MIN_FONT_SCALE, BkcConfig.MAX_FONT_SCALE, 0.05F,
            BkcConfig.getFontScale(), "글자 크기", BkcConfigSetter.FONT_SCALE));
        field_146292_n.add(slider(
            25, sliderX, y + 120, sliderWidth, 0.0F, BkcConfig.MAX_SPACING, 1.0F,
            BkcConfig.getLineSpacing(), "줄 간격", BkcConfigSetter.LINE_SPACING));
        field_146292_n.add(slider(
            26, sliderX, y + 144, sliderWidth, 0.0F, BkcConfig.MAX_SPACING, 1.0F,
            BkcConfig.getMessageSpacing(), "메시지 간격", BkcConfigSetter.MESSAGE_SPACING));
    }

    /**
     * The opacity slider sits first, followed by the border toggle at y + 30 and the player head
     * toggle at y + 56.
     */
    private void addStyleControls(int y) {
        int x = controlsX + 10;
        int controlWidth = controlsWidth - 20;
        field_146292_n.add(slider(
            30, x, y, controlWidth, 0.0F, 1.0F, 0.05F,
            BkcConfig.getBackgroundOpacity(), "배경 불투명도", BkcConfigSetter.BACKGROUND_OPACITY));
        field_146292_n.add(new GuiButton(ID_BORDER, x, y + 30, controlWidth, 20, borderText()));
        field_146292_n.add(new GuiButton(ID_PLAYER_HEADS, x, y + 56, controlWidth, 20, playerHeadsText()));
    }

    /**
     * The formatter shows the four fractional settings as percentages and the rest as pixels, for
     * example 0.35 shows as 35% and 120.0 as 120px. The listener writes each new value through the
     * setter and then marks the chat as changed.
     */
    private BkcSlider slider(
        int id,
        int x,
        int y,
        int sliderWidth,
        float minimum,
        float maximum,
        float step,
        float value,
        final String label,
        final BkcConfigSetter setter
    ) {
        return new BkcSlider(id, x, y, sliderWidth, minimum, maximum, step, value,
            new BkcSlider.ValueFormatter() {
                @Override
                public String format(float currentValue) {
                    if (setter == BkcConfigSetter.HORIZONTAL_POSITION
                        || setter == BkcConfigSetter.VERTICAL_POSITION
                        || setter == BkcConfigSetter.FONT_SCALE
                        || setter == BkcConfigSetter.BACKGROUND_OPACITY) {
                        return label + ": " + Math.round(currentValue * 100.0F) + "%";
                    }
                    return label + ": " + Math.round(currentValue) + "px";
                }
            },
            new BkcSlider.ValueChangeListener() {
                @Override
                public void valueChanged(float currentValue) {
                    setter.apply(currentValue);
                    markChatSettingChanged();
                }
            }
        );
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        switch (button.field_146127_k) {
            case ID_TAB_INPUT:
            case ID_TAB_LAYOUT:
            case ID_TAB_STYLE:
                // The tab index is the button id minus one. The scroll resets to the top, because
                // the new tab has a different content height, and the buttons are rebuilt.
                selectedTab = button.field_146127_k - 1;
                controlScroll = 0;
                func_73866_w_();
                break;
            case ID_LAYOUT:
                // Cycles through the layouts with next(). It does not touch chatRefreshRequired,
                // because the chat appearance is unaffected.
                BkcConfig.setKeyboardLayout(BkcConfig.getKeyboardLayout().next());
                settingsCommitted = false;
                button.field_146126_j = layoutText();
                break;
            case ID_CHAT_ENABLED:
                // Toggles directly rather than through markChatSettingChanged, which would force
                // customization back on.
                BkcConfig.setChatCustomizationEnabled(!BkcConfig.isChatCustomizationEnabled());
                chatRefreshRequired = true;
                settingsCommitted = false;
                button.field_146126_j = enabledText();
                break;
            case ID_BORDER:
                BkcConfig.setBorderEnabled(!BkcConfig.isBorderEnabled());
                markChatSettingChanged();
                button.field_146126_j = borderText();
                break;
            case ID_PLAYER_HEADS:
                BkcConfig.setPlayerHeadsEnabled(!BkcConfig.isPlayerHeadsEnabled());
                markChatSettingChanged();
                button.field_146126_j = playerHeadsText();
                break;
            case ID_SCROLL_UP:
                scrollControls(-24);
                break;
            case ID_SCROLL_DOWN:
                scrollControls(24);
                break;
            // Every control value may change on reset, so the whole screen is rebuilt from the top
            // instead of relabelling single buttons.
            case ID_RESET:
                BkcConfig.resetToDefaults();
                chatRefreshRequired = true;
                settingsCommitted = false;
                controlScroll = 0;
                func_73866_w_();
                break;
            case ID_DONE:
                closeScreen();
                break;
            default:
                break;
        }
    }

    @Override
    protected void func_73869_a(char typedCharacter, int keyCode) throws IOException {
        // Escape commits exactly like Done. Up, Down, Page Up and Page Down scroll one 24 px step,
        // and every other key goes to the superclass.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            closeScreen();
        } else if (keyCode == Keyboard.KEY_UP || keyCode == Keyboard.KEY_PRIOR) {
            scrollControls(-24);
        } else if (keyCode == Keyboard.KEY_DOWN || keyCode == Keyboard.KEY_NEXT) {
            scrollControls(24);
        } else {
            super.func_73869_a(typedCharacter, keyCode);
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        // Only the sign of the wheel delta is used: a positive delta scrolls up by 24 px.
        // Scrolling happens only while the pointer is over the controls column, and the superclass
        // still receives the event.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0 && isMouseOverControls()) {
            scrollControls(wheel > 0 ? -24 : 24);
        }
        super.func_146274_d();
    }

    /**
     * Settings are committed before control returns to the parent screen.
     */
    private void closeScreen() {
        commitSettings();
        field_146297_k.func_147108_a(parent);
    }

    @Override
    public void func_146281_b() {
        commitSettings();
    }

    /**
     * If customization is off, any layout or style edit switches it on and relabels its toggle in
     * place. Adjusting a value therefore always leaves customization enabled.
     */
    void markChatSettingChanged() {
        if (!BkcConfig.isChatCustomizationEnabled()) {
            BkcConfig.setChatCustomizationEnabled(true);
            updateButtonText(ID_CHAT_ENABLED, enabledText());
        }
        chatRefreshRequired = true;
        settingsCommitted = false;
    }

    /**
     * Saves at most once per batch of changes. The chat refresh is skipped when only the keyboard
     * layout changed.
     */
    private void commitSettings() {
        if (settingsCommitted) {
            return;
        }
        BkcConfig.save();
        if (chatRefreshRequired) {
            ChatAppearance.refreshChat();
        }
        settingsCommitted = true;
    }

    /**
     * Returns early when clamping leaves the offset unchanged, which avoids a rebuild at either
     * end. Otherwise it rebuilds so every control is repositioned.
     */
    private void scrollControls(int amount) {
        int next = BkcSettingsLayout.clampScroll(controlScroll + amount, maxControlScroll);
        if (next == controlScroll) {
            return;
        }
        controlScroll = next;
        func_73866_w_();
    }

    /**
     * Mouse event coordinates are scaled from field_71443_c by field_71440_d to the screen size,
     * and Y is flipped because LWJGL counts it from the bottom. Example: display 854x480, screen
     * 427x240, event (200, 300) gives mouseX 100 and mouseY 240 - 150 - 1 = 89. The guard prevents
     * division by zero.
     */
    private boolean isMouseOverControls() {
        if (field_146297_k == null || field_146297_k.field_71443_c <= 0 || field_146297_k.field_71440_d <= 0) {
            return false;
        }
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m
            - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d
            - 1;
        return mouseX >= controlsX && mouseX < controlsX + controlsWidth
            && mouseY >= controlViewportTop && mouseY < controlViewportBottom;
    }

    /**
     * Relabels only the first button with that id.
     */
    private void updateButtonText(int id, String text) {
        for (GuiButton button : field_146292_n) {
            if (button.field_146127_k == id) {
                button.field_146126_j = text;
                return;
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Panels and the preview are drawn first so the superclass, called last, paints the
        // buttons on top of them.
        func_146276_q_();
        func_73732_a(field_146289_q, "BetterKoreanChat v1.1.0 설정", field_146294_l / 2, 7, 0xFFFFFFFF);
        drawPanel(controlsX, contentTop, controlsWidth, contentBottom - contentTop);
        drawPanel(previewX, contentTop, previewWidth, contentBottom - contentTop);
        drawSectionText();
        drawChatPreview();
        drawControlScrollbar();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void drawSectionText() {
        int titleX = controlsX + 10;
        int titleY = contentTop + 8;

        if (selectedTab == TAB_INPUT) {
            field_146289_q.func_78276_b("한글 자판", titleX, titleY, 0xFFFFFFFF);
            // The wrapped description starts 50 px below the title, under the layout button.
            field_146289_q.func_78279_b("두벌식, 세벌식 390, 세벌식 최종 중 사용할 자판을 선택합니다.", titleX, titleY + 50, controlsWidth - 20, 0xFFB8C2CC);
        } else if (selectedTab == TAB_LAYOUT) {
            field_146289_q.func_78276_b("위치와 크기", titleX, titleY, 0xFFFFFFFF);
        } else {
            field_146289_q.func_78276_b("배경과 테두리", titleX, titleY, 0xFFFFFFFF);
        }

        func_73732_a(field_146289_q, "실시간 미리보기", previewX + previewWidth / 2, contentTop + 8, 0xFFFFFFFF);
    }

    /**
     * The preview maps the real chat layout, computed for the actual screen size, into a small
     * viewport drawn over a two-tone backdrop.
     */
    private void drawChatPreview() {
        int viewportX = previewX + 8;
        int viewportY = contentTop + 24;
        int viewportWidth = Math.max(40, previewWidth - 16);
        int viewportHeight = Math.max(40, contentBottom - viewportY - 8);
        Gui.func_73734_a(viewportX, viewportY, viewportX + viewportWidth,
            viewportY + viewportHeight, 0xFF26394B);
        Gui.func_73734_a(viewportX, viewportY + viewportHeight / 2, viewportX + viewportWidth,
            viewportY + viewportHeight, 0xFF304B38);
        drawOutline(viewportX, viewportY, viewportWidth, viewportHeight, 0x906B7785);

        ChatLayout.Position layout = ChatLayout.calculate(
            Math.max(1, field_146294_l),
            Math.max(1, field_146295_m),
            BkcConfig.getChatWidth(),
            BkcConfig.getChatHeight(),
            BkcConfig.getHorizontalPosition(),
            BkcConfig.getVerticalPosition());
        // The scales are the viewport-to-screen ratios. A 180x120 viewport for a 427x240 screen
        // gives about 0.42 and 0.5.
        float scaleX = (float) viewportWidth / Math.max(1, field_146294_l);
        float scaleY = (float) viewportHeight / Math.max(1, field_146295_m);
        int panelX = viewportX + Math.round(layout.getOriginX() * scaleX);
        int panelTop = viewportY + Math.round(layout.getTop() * scaleY);
        int maximumPanelWidth = Math.max(1, viewportWidth - 4);
        int maximumPanelHeight = Math.max(1, viewportHeight - 4);
        // The panel uses its scaled size, but no less than 45x28 and no more than the viewport
        // minus 4. Its position is then clamped to stay 2 px inside the viewport.
        int panelWidth = Math.min(maximumPanelWidth,
            Math.max(Math.min(45, maximumPanelWidth), Math.round(layout.getWidth() * scaleX)));
        int panelHeight = Math.min(maximumPanelHeight,
            Math.max(Math.min(28, maximumPanelHeight), Math.round(layout.getHeight() * scaleY)));
        panelX = Math.min(viewportX + viewportWidth - panelWidth - 2,
            Math.max(viewportX + 2, panelX));
        panelTop = Math.min(viewportY + viewportHeight - panelHeight - 2,
            Math.max(viewportY + 2, panelTop));
        drawOutline(panelX, panelTop, panelWidth, panelHeight, 0x607B8794);

        float previewFontScale = BkcConfig.getFontScale();
        // The base 9 px text height is scaled by the font scale, with a floor of 5. The line
        // height adds line spacing but never drops below the text height.
        int textHeight = Math.max(5, Math.round(9.0F * previewFontScale));
        int lineHeight = Math.max(textHeight, textHeight + BkcConfig.getLineSpacing());
        int messageGap = BkcConfig.getMessageSpacing();
        String[] messages = {
            "오늘도 즐거운 마인크래프트!",
            "[BKC] 한글 입력이 정상적으로 작동합니다.",
            "Steve: Hello, 반가워요."
        };
        // The stack of three lines plus two gaps is measured upward from the bottom. usedTop is
        // not allowed above panelTop + 2.
        int usedHeight = messages.length * lineHeight
            + (messages.length - 1) * messageGap;
        int bottom = panelTop + panelHeight - 3;
        int usedTop = Math.max(panelTop + 2, bottom - usedHeight);
        // Opacity 0..1 becomes an alpha of 0..255, for example 0.5 gives 128. The alpha is shifted
        // into the top byte of each line's fill colour.
        int alpha = Math.round(255.0F * BkcConfig.getBackgroundOpacity());

        if (BkcConfig.isBorderEnabled()) {
            drawOutline(panelX, usedTop, panelWidth, bottom - usedTop, 0xFFE8EEF5);
        }

        // Lines are laid out bottom-up, so messages[0] lands nearest the bottom. The loop stops at
        // the first line that would cross usedTop.
        int y = bottom;
        for (int index = 0; index < messages.length; index++) {
            int lineTop = y - lineHeight;
            if (lineTop < usedTop) {
                break;
            }

            if (alpha > 0) {
                Gui.func_73734_a(panelX + 1, lineTop, panelX + panelWidth - 1,
                    y, alpha << 24);
            }

            // The head appears only on the message starting with "Steve:" and only when heads are
            // enabled. Width is counted in unscaled font units by dividing by the scale, then the
            // head's reserved width is removed. Example: panelWidth 126 at scale 0.5 gives 240.
            boolean showPlayerHead = BkcConfig.isPlayerHeadsEnabled()
                && messages[index].startsWith("Steve:");
            int availableTextWidth = Math.max(10,
                Math.round((panelWidth - 6) / previewFontScale)
                    - (showPlayerHead ? ChatHeadLayout.RESERVED_WIDTH : 0));
            // The font fits the message to availableTextWidth, and only the string it returns is
            // drawn.
            String visible = field_146289_q.func_78269_a(
                messages[index], availableTextWidth);
            // The matrix is pushed and popped in try/finally, so the translate and scale cannot
            // leak into later drawing if a draw call throws.
            GlStateManager.func_179094_E();
            try {
                GlStateManager.func_179109_b(
                    panelX + 3,
                    lineTop + Math.max(0, (lineHeight - textHeight) / 2),
                    0.0F);
                GlStateManager.func_179152_a(
                    previewFontScale, previewFontScale, 1.0F);
                // The visible text is rechecked because fitting may have cut off the name. When
                // the head is drawn, the text moves right by RESERVED_WIDTH.
                if (showPlayerHead && visible.startsWith("Steve")) {
                    PlayerHeadRenderer.draw(
                        DefaultPlayerSkin.func_177335_a(),
                        0,
                        Math.max(0, (field_146289_q.field_78288_b - ChatHeadLayout.ICON_SIZE) / 2),
                        1.0F);
                    field_146289_q.func_175063_a(visible, ChatHeadLayout.RESERVED_WIDTH, 0.0F, 0xFFFFFFFF);
                } else {
                    field_146289_q.func_175063_a(visible, 0.0F, 0.0F, 0xFFFFFFFF);
                }
            } finally {
                GlStateManager.func_179121_F();
            }
            // The next line goes above this one, separated by the message gap.
            y = lineTop - messageGap;
        }
    }

    /**
     * Thumb height is track squared over (track + maxScroll), clamped to 12..track, and its
     * position follows the scroll fraction. Example: track 100 and max 150 give a thumb of 40 and
     * travel of 60; scroll 75 puts the thumb at the track top + 30.
     */
    private void drawControlScrollbar() {
        if (maxControlScroll <= 0) {
            return;
        }

        int trackX = controlsX + controlsWidth - 5;
        int trackTop = controlViewportTop;
        int trackHeight = Math.max(1, controlViewportBottom - controlViewportTop);
        int thumbHeight = Math.max(12,
            trackHeight * trackHeight / (trackHeight + maxControlScroll));
        thumbHeight = Math.min(trackHeight, thumbHeight);
        int thumbTravel = trackHeight - thumbHeight;
        int thumbY = trackTop + Math.round(
            (float) (thumbTravel * controlScroll) / Math.max(1, maxControlScroll));

        Gui.func_73734_a(trackX, trackTop, trackX + 2, trackTop + trackHeight,
            0x504B5563);
        Gui.func_73734_a(trackX, thumbY, trackX + 2, thumbY + thumbHeight,
            0xD0C7D0DA);
    }

    /**
     * A filled box with a 1 px outline, used for both the controls column and the preview column.
     */
    private static void drawPanel(int x, int y, int panelWidth, int panelHeight) {
        Gui.func_73734_a(x, y, x + panelWidth, y + panelHeight, 0xA0181D24);
        drawOutline(x, y, panelWidth, panelHeight, 0x805D6773);
    }

    /**
     * Draws four 1 px edges on the inside of the given box.
     */
    private static void drawOutline(int x, int y, int outlineWidth, int outlineHeight, int color) {
        Gui.func_73734_a(x, y, x + outlineWidth, y + 1, color);
        Gui.func_73734_a(x, y + outlineHeight - 1, x + outlineWidth, y + outlineHeight, color);
        Gui.func_73734_a(x, y, x + 1, y + outlineHeight, color);
        Gui.func_73734_a(x + outlineWidth - 1, y, x + outlineWidth, y + outlineHeight, color);
    }

    /**
     * Sets field_146124_l false on the selected tab's button and true on the other two.
     */
    private void updateTabButtons() {
        for (GuiButton button : field_146292_n) {
            if (button.field_146127_k >= ID_TAB_INPUT
                && button.field_146127_k <= ID_TAB_STYLE) {
                button.field_146124_l = button.field_146127_k - 1 != selectedTab;
            }
        }
    }

    /**
     * Tabs, footer and arrows are skipped. Every other control gets field_146125_m true only when
     * it lies entirely inside the viewport, so half-scrolled buttons are not shown.
     */
    private void updateScrollableControlVisibility() {
        for (GuiButton button : field_146292_n) {
            boolean scrollArrow = button.field_146127_k == ID_SCROLL_UP
                || button.field_146127_k == ID_SCROLL_DOWN;
            if (scrollArrow || button.field_146127_k < ID_LAYOUT
                || button.field_146127_k >= ID_RESET) {
                continue;
            }
            button.field_146125_m = button.field_146129_i >= controlViewportTop
                && button.field_146129_i + button.field_146121_g
                    <= controlViewportBottom;
        }
    }

    /**
     * Labels read the current config on every call, so they stay correct after a rebuild or reset.
     */
    private static String layoutText() {
        return "자판: " + BkcConfig.getKeyboardLayout().getDisplayName();
    }

    private static String enabledText() {
        return "채팅 사용자 설정: " + onOff(BkcConfig.isChatCustomizationEnabled());
    }

    private static String borderText() {
        return "테두리: " + onOff(BkcConfig.isBorderEnabled());
    }

    private static String playerHeadsText() {
        return "플레이어 머리: " + onOff(BkcConfig.isPlayerHeadsEnabled());
    }

    private static String onOff(boolean enabled) {
        return enabled ? "켜짐" : "꺼짐";
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * Routes each slider value to its config setter. The pixel-based settings are rounded to
     * integers first.
     */
    private enum BkcConfigSetter {
        HORIZONTAL_POSITION {
            @Override
            void apply(float value) { BkcConfig.setHorizontalPosition(value); }
        },
        VERTICAL_POSITION {
            @Override
            void apply(float value) { BkcConfig.setVerticalPosition(value); }
        },
        CHAT_WIDTH {
            @Override
            void apply(float value) { BkcConfig.setChatWidth(Math.round(value)); }
        },
        CHAT_HEIGHT {
            @Override
            void apply(float value) { BkcConfig.setChatHeight(Math.round(value)); }
        },
        FONT_SCALE {
            @Override
            void apply(float value) { BkcConfig.setFontScale(value); }
        },
        LINE_SPACING {
            @Override
            void apply(float value) { BkcConfig.setLineSpacing(Math.round(value)); }
        },
        MESSAGE_SPACING {
            @Override
            void apply(float value) { BkcConfig.setMessageSpacing(Math.round(value)); }
        },
        BACKGROUND_OPACITY {
            @Override
            void apply(float value) { BkcConfig.setBackgroundOpacity(value); }
        };

        abstract void apply(float value);
    }
}
