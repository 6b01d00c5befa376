/*
 * Turns the configured chat size and 0-to-1 position fractions into on-screen pixel coordinates,
 * and converts raw mouse positions into coordinates local to the scaled chat box.
 */
package com.kb019.betterkoreanchat.chat;

/**
 * 저장된 사용자 설정을 실제 화면 좌표로 변환한다.
 * 화면 구석은 사용자가 필요한 하단 채팅 입력창을 가리지 않도록 일정한 여백을 남긴다.
 */
public final class ChatLayout {
    private static final int TOP_MARGIN = 2;
    private static final int BOTTOM_MARGIN = 28;

    private ChatLayout() {
    }

    /**
     * Size is capped by the screen, leaving 6 pixels spare across and 30 down, and the fractions
     * pick a spot between the extremes. For a 427x240 screen, a 320x180 request and fractions 0
     * and 1, the result is width 320 and height 180. maximumX is 101, so originX is 0; maximumTop
     * is 32, so top is 32 and originY is 192.
     */
    public static Position calculate(int screenWidth, int screenHeight, int requestedWidth, int requestedHeight,
            float horizontalPosition, float verticalPosition) {
        // 가로 방향으로는 총 6픽셀의 여백을 남긴다.
        int availableWidth = Math.max(1, screenWidth - 6);
        int width = Math.min(requestedWidth, availableWidth);

        int availableHeight = Math.max(1, screenHeight - TOP_MARGIN - BOTTOM_MARGIN);
        int height = Math.min(requestedHeight, availableHeight);

        int maximumX = Math.max(0, screenWidth - width - 6);

        int minimumTop = TOP_MARGIN;
        int maximumTop = Math.max(minimumTop, screenHeight - height - BOTTOM_MARGIN);

        int originX = Math.round(maximumX * clamp(horizontalPosition));
        int top = minimumTop + Math.round((maximumTop - minimumTop) * clamp(verticalPosition));
        int originY = top + height - 20;
        return new Position(originX, originY, width, height, top);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Integer division converts hardware pixels to GUI units, and the 0.01 floor avoids dividing
     * by a zero scale.
     */
    public static float localMouseX(int hardwareMouseX, int scaleFactor, int originX, float scale) {
        int mouseX = hardwareMouseX / Math.max(1, scaleFactor);
        return (mouseX - originX - 2) / Math.max(0.01F, scale);
    }

    /**
     * Subtracting the scaled value from screenHeight flips the axis, so the incoming Y counts from
     * the bottom. originY + 20 equals top + height, the bottom edge of the box, so points inside
     * the box come out negative.
     */
    public static float localMouseY(int hardwareMouseY, int scaleFactor, int screenHeight, int originY, float scale) {
        int mouseYFromTop = screenHeight - hardwareMouseY / Math.max(1, scaleFactor);
        return (mouseYFromTop - originY - 20) / Math.max(0.01F, scale);
    }

    public static final class Position {
        private final int originX;
        private final int originY;
        private final int width;
        private final int height;
        private final int top;

        private Position(int originX, int originY, int width, int height, int top) {
            this.originX = originX;
            this.originY = originY;
            this.width = width;
            this.height = height;
            this.top = top;
        }

        public int getOriginX() {
            return this.originX;
        }

        public int getOriginY() {
            return this.originY;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public int getTop() {
            return this.top;
        }
    }
}
