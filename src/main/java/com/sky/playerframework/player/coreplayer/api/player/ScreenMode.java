package com.sky.playerframework.player.coreplayer.api.player;

/**
 * How the video fills the player view: fitted whole or filling it (cropped), times a scale.
 */
public class ScreenMode {

    public enum Mode {
        FIT_SCREEN,
        FILL_SCREEN
    }

    private final Mode mode;
    private final float scale;

    public ScreenMode() {
        this(Mode.FIT_SCREEN, 1.0f);
    }

    public ScreenMode(Mode mode, float scale) {
        this.mode = mode;
        this.scale = scale;
    }

    public Mode getMode() {
        return mode;
    }

    public float getScale() {
        return scale;
    }
}
