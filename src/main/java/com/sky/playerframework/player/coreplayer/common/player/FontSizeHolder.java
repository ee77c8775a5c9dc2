package com.sky.playerframework.player.coreplayer.common.player;

/**
 * A font size that may not have been set yet.
 */
public class FontSizeHolder {
    private int value;
    private boolean set;

    public void setValue(int value) {
        this.value = value;
        this.set = true;
    }

    public int getValue() {
        return value;
    }

    public boolean hasValue() {
        return set;
    }
}
