package com.sky.playerframework.player.coreplayer.common.player;

/**
 * A colour that may not have been set yet.
 */
public class ColorSetting {
    private int color;
    private boolean set;

    public void setColor(int color) {
        this.color = color;
        this.set = true;
    }

    public int getColor() {
        return color;
    }

    public boolean isSet() {
        return set;
    }
}
