/*
 * Exposes VideoBackgroundView to React Native as a view group named "RNVideoBackgroundView". Its
 * mute, URL, pause and stop props are forwarded to the view's playback methods. It also declares
 * three direct events, onStartPlaying, onStartBuffering and onVideoEnded, each registered under
 * its own name, though nothing in this class dispatches them.
 */
package com.selnelix.react.components;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.selnelix.view.widget.immersive.VideoBackgroundView;

import java.util.Map;

public class VideoBackgroundManager extends ViewGroupManager<VideoBackgroundView> {

    public static final String RN_EVENT_NAME_START_PLAYING = "onStartPlaying";
    public static final String RN_EVENT_NAME_START_BUFFERING = "onStartBuffering";
    public static final String RN_EVENT_NAME_VIDEO_ENDED = "onVideoEnded";
    public static final String REACT_CLASS = "RNVideoBackgroundView";

    /**
     * Set to the most recently created view on each createViewInstance call. The prop setters work
     * on the view passed to them, not on this field.
     */
    private VideoBackgroundView videoBackgroundView;
    private Map<String, Object> eventConstantsMap;

    @NonNull
    @Override
    protected VideoBackgroundView createViewInstance(@NonNull ThemedReactContext context) {
        videoBackgroundView = new VideoBackgroundView(context);
        return videoBackgroundView;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Built on the first call and the same map is returned afterwards.
        if (eventConstantsMap == null) {
            eventConstantsMap = MapBuilder.<String, Object>builder()
                    .put(RN_EVENT_NAME_START_PLAYING, MapBuilder.of("registrationName", RN_EVENT_NAME_START_PLAYING))
                    .put(RN_EVENT_NAME_START_BUFFERING, MapBuilder.of("registrationName", RN_EVENT_NAME_START_BUFFERING))
                    .put(RN_EVENT_NAME_VIDEO_ENDED, MapBuilder.of("registrationName", RN_EVENT_NAME_VIDEO_ENDED)).build();
        }
        return eventConstantsMap;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "isMuted", defaultBoolean = true)
    public void setMuted(@NonNull VideoBackgroundView videoBackgroundView, Boolean isMuted) {
        // The prop defaults to true, and a null value also mutes, so only an explicit false
        // unmutes.
        videoBackgroundView.setMuted(isMuted == null || isMuted);
    }

    @ReactProp(name = "urlString")
    public void setUrlString(@NonNull VideoBackgroundView videoBackgroundView, String urlString) {
        videoBackgroundView.setUrlString(urlString);
    }

    @ReactProp(name = "isPaused")
    public void setPaused(@NonNull VideoBackgroundView videoBackgroundView, Boolean isPaused) {
        // isPaused is a boxed Boolean; a null value is treated as false.
        if (Boolean.TRUE.equals(isPaused)) {
            videoBackgroundView.pausePlayback();
        } else {
            // Any value other than true, including null, resumes playback.
            videoBackgroundView.resumePlayback();
        }
    }

    @ReactProp(name = "isStopped")
    public void setStopped(@NonNull VideoBackgroundView videoBackgroundView, Boolean isStopped) {
        // Only true acts. False or null does nothing here, so clearing isStopped does not restart
        // playback by itself.
        if (Boolean.TRUE.equals(isStopped)) {
            videoBackgroundView.stopPlayback();
        }
    }
}
