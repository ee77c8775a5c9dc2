package com.sky.playerframework.player.coreplayer.common.player;

/**
 * Subtitle styling the player passes on to subtitle handlers created later.
 */
public class SubtitleStyle {
    private final ColorSetting backgroundColor = new ColorSetting();

    public void setBackgroundColor(int color) {
        backgroundColor.setColor(color);
    }

    public int getBackgroundColor() {
        return backgroundColor.getColor();
    }

    public boolean isBackgroundColorSet() {
        return backgroundColor.isSet();
    }
}
