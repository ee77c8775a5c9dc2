package com.sky.playerframework.player.coreplayer.common.player;

import com.sky.playerframework.player.coreplayer.api.player.SeekTarget;

import java.util.List;

/**
 * What an opened stream offers, passed to PlayerCallback.onOpened: its duration in ms, its
 * bitrate, its video size and the bitrates of its video tracks.
 */
public class PlaybackRequest implements SeekTarget {
    private final int duration;
    private final int bitrate;
    private final PlaybackRange videoSize;
    private final List<Integer> bitrates;

    public PlaybackRequest(int duration, int bitrate, PlaybackRange videoSize, List<Integer> bitrates) {
        this.duration = duration;
        this.bitrate = bitrate;
        this.videoSize = videoSize;
        this.bitrates = bitrates;
    }

    @Override
    public long timeMs() {
        return duration;
    }
}
