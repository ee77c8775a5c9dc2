// Stand-in for the Nielsen App SDK's AppSdk (audience metering vendor, not served): keeps the metering state locally and sends nothing.
package com.nielsen.app.sdk;

import android.content.Context;
import org.json.JSONObject;

public class AppSdk {
    private final Context context;
    private final JSONObject appInfo;
    private JSONObject channelInfo;
    private JSONObject metadata;
    private boolean playing;
    private boolean closed;
    private long playheadPosition = -1;

    public AppSdk(Context context, JSONObject appInfo, Object notifier) {
        this.context = context;
        this.appInfo = appInfo;
    }

    /** Starts metering on the channel or content named in channelInfo. */
    public void play(JSONObject channelInfo) {
        if (closed) return;
        this.channelInfo = channelInfo;
        playing = true;
    }

    /** Pauses metering (player paused, ad over, session left unfinished). */
    public void stop() {
        playing = false;
    }

    /** Content or ad metadata: the metering that follows counts against it. */
    public void loadMetadata(JSONObject metadata) {
        if (!closed) this.metadata = metadata;
    }

    public void setPlayheadPosition(long playheadSeconds) {
        if (!closed) playheadPosition = playheadSeconds;
    }

    /** Ends the content being metered. */
    public void end() {
        playing = false;
        channelInfo = null;
        metadata = null;
        playheadPosition = -1;
    }

    /** Releases the instance: it meters nothing afterwards. */
    public void close() {
        end();
        closed = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public JSONObject getChannelInfo() {
        return channelInfo;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public long getPlayheadPosition() {
        return playheadPosition;
    }
}
