package com.selnelix;

import java.io.Serializable;

/**
 * The last played position of one asset, as the player broadcasts it when playback stops
 * ("nowtv.playbackStopped"): the share watched in percent and the stream position in seconds.
 */
public class DownloadState implements Serializable {

    private final String contentId;
    private final int progress;
    private final int streamPosition;

    public DownloadState(String contentId, int progress, int streamPosition) {
        this.contentId = contentId;
        this.progress = progress;
        this.streamPosition = streamPosition;
    }

    public String getContentId() {
        return contentId;
    }

    public int getProgress() {
        return progress;
    }

    public int getStreamPosition() {
        return streamPosition;
    }
}
