/*
 * Holds a video's size and the screen or window size, each set as a pair and rejected as a whole
 * if either side is negative. getWidth and getHeight return the video size, while getAspectRatio
 * and getZoom divide a screen dimension by the matching video dimension.
 */
package com.sky.playerframework.player.coreplayer.common.player;

import com.sky.playerframework.player.coreplayer.api.player.VideoGeometry;
import com.sky.playerframework.player.coreplayer.common.exceptions.PlayerInvalidParametersException;

/**
 * Implement VideoGeometry interface to hold a  player's video size and screen/window size
 *
 */
public class VideoSize implements VideoGeometry {
    private int videoWidth;
    private int videoHeight;
    private int screenWidth;
    private int screenHeight;

    public void setVideoSize(int width, int height) {
        if (width < 0 || height < 0) {
            throw new PlayerInvalidParametersException("negative video size parameters are invalid");
        }
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Zero is allowed; a zero video dimension makes the ratios below come out as Infinity or NaN.
     */
    public void setScreenSize(int width, int height) {
        if (width < 0 || height < 0) {
            throw new PlayerInvalidParametersException("negative screen size parameters are invalid");
        }
        screenWidth = width;
        screenHeight = height;
    }

    // VideoGeometry interface
    @Override
    public int getWidth() {
        return videoWidth;
    }

    @Override
    public int getHeight() {
        return videoHeight;
    }

    @Override
    public float getAspectRatio() {
        // Float division, for example screen width 1920 over video width 1280 gives 1.5. A video
        // width of 0 gives Infinity, or NaN when the screen width is also 0, and no exception is
        // thrown.
        return (float) screenWidth / (float) videoWidth;
    }

    @Override
    public float getZoom() {
        // Same division on heights: 1080 over 720 gives 1.5.
        return (float) screenHeight / (float) videoHeight;
    }
}
