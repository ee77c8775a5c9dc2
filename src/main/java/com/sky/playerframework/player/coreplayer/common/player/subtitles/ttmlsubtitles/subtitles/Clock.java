/*
 * Declares one method returning an integer position, which implementations supply.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

public interface Clock {
    public int getPosition();
}
