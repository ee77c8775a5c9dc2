/*
 * Holds ten int times that are only written through setters and only read back by toString, which
 * formats them into one status line that TTMLStatusPanel.onCue shows. There are no getters, so
 * nothing else reads these values, and any field never set stays 0.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

/**
 * The subtitle player's view of time, for a CueListener: the playback position, the window of cues
 * it looks at, and the start times of its pending and buffered cue groups, all in ms.
 */
public class CueWindow {
    /**
     * Start and end of the window of cues in view, in ms.
     */
    private int windowStart;
    private int windowEnd;
    private int currentTime;
    private int lastTime;
    /**
     * Time of the update arriving now, beside the current and last times.
     */
    private int incomingTime;
    private int updateTime;
    /**
     * Pending and buffered pairs hold the start and end times of those cue groups.
     */
    private int pendingStart;
    private int pendingEnd;
    private int bufferedStart;
    private int bufferedEnd;

    public void setWindowStart(int windowStart) {
        this.windowStart = windowStart;
    }

    public void setWindowEnd(int windowEnd) {
        this.windowEnd = windowEnd;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setIncomingTime(int incomingTime) {
        this.incomingTime = incomingTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setPendingStart(int pendingStart) {
        this.pendingStart = pendingStart;
    }

    public void setPendingEnd(int pendingEnd) {
        this.pendingEnd = pendingEnd;
    }

    public void setBufferedStart(int bufferedStart) {
        this.bufferedStart = bufferedStart;
    }

    public void setBufferedEnd(int bufferedEnd) {
        this.bufferedEnd = bufferedEnd;
    }

    @Override
    public String toString() {
        // For example window 0-10000 at time 5000 with last 4000, incoming 6000 and updated 4500
        // prints "window 0-10000 time 5000 (last 4000, incoming 6000, updated 4500)" followed by
        // the pending and buffered ranges.
        return "window " + windowStart + "-" + windowEnd + " time " + currentTime + " (last " + lastTime
                + ", incoming " + incomingTime + ", updated " + updateTime + ") pending " + pendingStart + "-"
                + pendingEnd + " buffered " + bufferedStart + "-" + bufferedEnd;
    }
}
