package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Holder for video geometry data provided by a player
 */
public interface VideoGeometry {

    int getWidth();

    int getHeight();

    /**
     * The aspect ratio is reported separately rather than derived here from width and height.
     */
    float getAspectRatio();

    float getZoom();
}
