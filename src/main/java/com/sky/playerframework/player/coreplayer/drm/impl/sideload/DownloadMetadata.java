package com.sky.playerframework.player.coreplayer.drm.impl.sideload;

import java.util.List;

/**
 * What is known about a download's content: the bitrate chosen and its audio and subtitle tracks.
 */
public class DownloadMetadata {
    private int bitrate;
    private List<String> audioTracks;
    private List<String> subtitleTracks;

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public List<String> getAudioTracks() {
        return audioTracks;
    }

    public void setAudioTracks(List<String> audioTracks) {
        this.audioTracks = audioTracks;
    }

    public List<String> getSubtitleTracks() {
        return subtitleTracks;
    }

    public void setSubtitleTracks(List<String> subtitleTracks) {
        this.subtitleTracks = subtitleTracks;
    }
}
