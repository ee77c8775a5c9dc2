package com.selnelix.view.widget.immersive;

/**
 * Scales a video to cover its parent, keeping its aspect ratio and centring it: the part that
 * overflows is cut evenly on both sides.
 */
final class VideoScaleCalculator {

    private VideoScaleCalculator() {
    }

    /**
     * x and y are how far the scaled video overflows the parent on each side; width and height its
     * scaled size. While the video size is unknown (0) the video takes the parent's size.
     */
    static ScaledLayout calculate(int videoWidth, int videoHeight, int parentWidth, int parentHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            return new ScaledLayout(0, 0, parentWidth, parentHeight);
        }
        float scale = Math.max((float) parentWidth / videoWidth, (float) parentHeight / videoHeight);
        int width = Math.round(videoWidth * scale);
        int height = Math.round(videoHeight * scale);
        return new ScaledLayout((width - parentWidth) / 2, (height - parentHeight) / 2, width, height);
    }

    static final class ScaledLayout {
        final int x;
        final int y;
        final int width;
        final int height;

        ScaledLayout(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
