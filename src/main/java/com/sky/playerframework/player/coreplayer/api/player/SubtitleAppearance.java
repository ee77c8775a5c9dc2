package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Marker interface with no methods, for players whose subtitles can be styled.
 */
public interface SubtitleAppearance {
}
