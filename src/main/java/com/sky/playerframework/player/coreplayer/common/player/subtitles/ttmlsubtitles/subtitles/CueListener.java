/*
 * Callback with one method, which is handed a CueWindow on each call.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

public interface CueListener {
    public void onCue(CueWindow cueWindow);
}
