package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

/**
 * Takes the TTML fragments a CueLoader fetches, and tells it the playback position.
 */
public interface FragmentSink {

    void onFragment(long defaultStartTime, String fragment);

    void onConnectionAttempt(int attempts);

    int getPosition();
}
