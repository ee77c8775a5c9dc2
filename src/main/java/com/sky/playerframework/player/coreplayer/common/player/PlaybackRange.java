package com.sky.playerframework.player.coreplayer.common.player;

/**
 * A width and height in pixels, of the player view or of the video.
 */
public class PlaybackRange {
    private final int width;
    private final int height;

    public PlaybackRange(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
