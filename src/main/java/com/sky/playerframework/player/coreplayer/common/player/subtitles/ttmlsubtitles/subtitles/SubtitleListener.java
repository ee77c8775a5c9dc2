package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

/**
 * Told of problems with TTML subtitles: errors subtitles recover from, and failures that stop them.
 */
public interface SubtitleListener {

    void onError(SubtitleCue cue);

    void onFailure(SubtitleCue cue);
}
