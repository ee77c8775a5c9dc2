package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

/**
 * Fetches TTML fragments and hands them to a FragmentSink; problems go to its SubtitleListener.
 */
public interface CueLoader {

    void setListener(SubtitleListener listener);

    void start();

    void stop();

    void seek();
}
