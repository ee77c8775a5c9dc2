package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

/**
 * Shows the subtitle player's debug status lines.
 */
public interface StatusListener {

    void showTopText(String text);

    void showBottomText(String text);
}
