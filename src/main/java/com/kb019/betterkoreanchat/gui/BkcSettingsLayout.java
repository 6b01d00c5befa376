/*
 * Computes pixel geometry for a settings screen split into a left column of controls and a right
 * preview column, plus the scroll limits for the controls list. calculate turns a screen size into
 * a Metrics value; callers pass its controlViewportHeight to maxScroll and clamp their offset with
 * clampScroll.
 */
package com.kb019.betterkoreanchat.gui;

/**
 * 방해 없는 설정 UI: 미리보기와 실제 조절 영역을 동시에 제공하되 좁은 화면에서는 조절 목록을 안전하게 스크롤한다.
 */
final class BkcSettingsLayout {
    private static final int LAYOUT_CONTENT_HEIGHT = 195;
    private static final int STYLE_CONTENT_HEIGHT = 107;

    private BkcSettingsLayout() {
    }

    /**
     * For width 400: margin 8, gap 8, usable 376, controls min(260, 188) = 188, preview 188
     * starting at x 204.
     */
    static Metrics calculate(int width, int height) {
        int margin = width < 420 ? 8 : 18;
        int gap = width < 420 ? 8 : 16;
        int top = 49;
        // Keeps the content area at least 36 pixels tall even when the screen height is tiny.
        int bottom = Math.max(top + 36, height - 34);
        int usableWidth = Math.max(2, width - margin * 2 - gap);
        int controlsWidth = Math.min(260, usableWidth / 2);
        controlsWidth = usableWidth >= 280 ? Math.max(140, controlsWidth) : controlsWidth;
        // The floors of 1 keep both widths positive on very narrow screens.
        controlsWidth = Math.max(1, controlsWidth);
        int previewWidth = Math.max(1, usableWidth - controlsWidth);
        int controlsX = margin;
        int previewX = controlsX + controlsWidth + gap;
        int viewportTop = top + 22;
        int viewportBottom = Math.max(viewportTop + 1, bottom - 6);
        return new Metrics(margin, top, bottom, controlsX, controlsWidth, previewX, previewWidth, viewportTop, viewportBottom);
    }

    static int maxScroll(int tab, int viewportHeight) {
        // Only tabs 1 and 2 have fixed content heights; any other tab scrolls by 0.
        int contentHeight = tab == 1 ? LAYOUT_CONTENT_HEIGHT : (tab == 2 ? STYLE_CONTENT_HEIGHT : 0);
        // Example: viewport 124 on tab 1 gives 195 - 124 = 71.
        return Math.max(0, contentHeight - Math.max(1, viewportHeight));
    }

    static int clampScroll(int scroll, int maxScroll) {
        // The min is applied before the max, so a negative maxScroll still yields 0.
        return Math.max(0, Math.min(maxScroll, scroll));
    }

    static final class Metrics {
        final int sideMargin;
        final int contentTop;
        final int contentBottom;
        final int controlsX;
        final int controlsWidth;
        final int previewX;
        final int previewWidth;
        final int controlViewportTop;
        final int controlViewportBottom;

        private Metrics(
            int margin,
            int top,
            int bottom,
            int controlsX,
            int controlsWidth,
            int previewX,
            int previewWidth,
            int viewportTop,
            int viewportBottom
        ) {
            this.sideMargin = margin;
            this.contentTop = top;
            this.contentBottom = bottom;
            this.controlsX = controlsX;
            this.controlsWidth = controlsWidth;
            this.previewX = previewX;
            this.previewWidth = previewWidth;
            this.controlViewportTop = viewportTop;
            this.controlViewportBottom = viewportBottom;
        }

        /**
         * Always at least 1, because calculate places viewportBottom at least one pixel below
         * viewportTop.
         */
        int controlViewportHeight() {
            return controlViewportBottom - controlViewportTop;
        }
    }
}
