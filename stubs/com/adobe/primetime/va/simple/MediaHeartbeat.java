// Stand-in for the Adobe Media Heartbeat SDK's MediaHeartbeat (analytics vendor, not served): keeps the tracking session's state and the events it accepts in the process; nothing is sent.
package com.adobe.primetime.va.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MediaHeartbeat {

    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    public enum MediaType {
        Video,
        Audio
    }

    public enum Event {
        AdBreakStart,
        AdBreakComplete,
        AdStart,
        AdComplete,
        AdSkip,
        ChapterStart,
        ChapterComplete,
        ChapterSkip,
        SeekStart,
        SeekComplete,
        BufferStart,
        BufferComplete,
        BitrateChange,
        TimedMetadataUpdate
    }

    /** One call that the tracker accepted: its name, object and metadata, and the playhead then. */
    public static final class TrackedCall {
        public final String name;
        public final MediaObject mediaObject;
        public final Map<String, String> metadata;
        public final Double playhead;

        TrackedCall(String name, MediaObject mediaObject, Map<String, String> metadata, Double playhead) {
            this.name = name;
            this.mediaObject = mediaObject;
            this.metadata = metadata;
            this.playhead = playhead;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final MediaHeartbeatDelegate delegate;
    private final MediaHeartbeatConfig config;
    private final List<TrackedCall> calls = new ArrayList<>();
    private boolean sessionActive;

    /**
     * The config is only stored and returned by getConfig, and nothing here reads its tracking
     * server or other settings, though the SDK sends its calls to that server.
     */
    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    public static MediaObject createMediaObject(String name, String mediaId, Double length, String streamType, MediaType mediaType) {
        return new MediaObject("media").put("name", name).put("id", mediaId).put("length", length)
                .put("streamType", streamType).put("mediaType", mediaType);
    }

    public static MediaObject createAdBreakObject(String name, Long position, Double startTime) {
        return new MediaObject("adBreak").put("name", name).put("position", position).put("startTime", startTime);
    }

    public static MediaObject createAdObject(String name, String adId, Long position, Double length) {
        return new MediaObject("ad").put("name", name).put("id", adId).put("position", position).put("length", length);
    }

    public static MediaObject createChapterObject(String name, Long position, Double length, Double startTime) {
        return new MediaObject("chapter").put("name", name).put("position", position).put("length", length)
                .put("startTime", startTime);
    }

    public static MediaObject createQoSObject(Long bitrate, Double startupTime, Double fps, Long droppedFrames) {
        return new MediaObject("qos").put("bitrate", bitrate).put("startupTime", startupTime).put("fps", fps)
                .put("droppedFrames", droppedFrames);
    }

    public MediaHeartbeatConfig getConfig() {
        return config;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    /** The calls accepted so far, in order; a call outside a session is dropped, as the SDK does. */
    public List<TrackedCall> getTrackedCalls() {
        return Collections.unmodifiableList(calls);
    }

    public void trackSessionStart(MediaObject mediaInfo, Map<String, String> contextData) {
        if (mediaInfo == null) return;
        if (sessionActive) trackSessionEnd();
        sessionActive = true;
        record("trackSessionStart", mediaInfo, contextData);
    }

    public void trackPlay() {
        if (sessionActive) record("trackPlay", delegate.getQoSObject(), null);
    }

    public void trackPause() {
        if (sessionActive) record("trackPause", null, null);
    }

    public void trackComplete() {
        if (sessionActive) record("trackComplete", null, null);
    }

    public void trackSessionEnd() {
        if (!sessionActive) return;
        record("trackSessionEnd", null, null);
        sessionActive = false;
    }

    public void trackError(String errorId) {
        if (sessionActive) record("trackError:" + errorId, null, null);
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
        if (sessionActive && event != null) record(event.name(), info, contextData);
    }

    /**
     * Where the SDK would send each call to the tracking server, this stub only appends it to an
     * in-memory list, with the playhead read from the delegate at that moment, so the list grows
     * for the life of the object.
     */
    private void record(String name, MediaObject info, Map<String, String> contextData) {
        calls.add(new TrackedCall(name, info, contextData, delegate.getCurrentPlaybackTime()));
    }
}
