// Stand-in for the comScore streaming tagger (analytics vendor, not served): keeps the playback session's metadata and its last reported event; sends nothing.
package com.comscore.streaming;

public class StreamingAnalytics {
    private int playbackSessions;
    private Object metadata;
    private String lastEvent;

    public synchronized void createPlaybackSession() {
        playbackSessions++;
        metadata = null;
        lastEvent = null;
    }

    public synchronized void setMetadata(ContentMetadata metadata) {
        this.metadata = metadata;
    }

    public synchronized void setMetadata(AdvertisementMetadata metadata) {
        this.metadata = metadata;
    }

    public synchronized void notifyPlay() {
        lastEvent = "play";
    }

    public synchronized void notifyPause() {
        lastEvent = "pause";
    }

    public synchronized void notifyEnd() {
        lastEvent = "end";
    }
}
