/*
 * Sends subtitle on and off analytics events for one video. Each track method builds the subtitle
 * status path at once, then hands the send to AnalyticsHolder.notifyWhenBound. That callback
 * receives the analytics tracker, and the event goes through it together with the stored video
 * metadata.
 */
package com.selnelix.util;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.player.model.VideoMetaData;

import java.util.HashMap;

public class SubtitleAnalytics {

    private VideoMetaData videoMetaData;
    private Context context;

    public SubtitleAnalytics(Context context, VideoMetaData metaData) {
        videoMetaData = metaData;
        this.context = context;
    }

    public void trackSubtitlesOn() {
        // The params map is filled before the callback is registered and captured by the lambda,
        // so the path reflects the state at this call, whenever the event is later sent.
        final HashMap params = new HashMap<>();
        params.put(AnalyticsKey.KEY_SUBTITLE_STATUS, buildSubtitlePath(true, AnalyticsStatus.SUBTITLES_ON.getStatus()));
        AnalyticsHolder.notifyWhenBound(context, analyticsTracker -> sendSubtitlesOnEvent(params, analyticsTracker));
    }

    private void sendSubtitlesOnEvent(final HashMap params, final AnalyticsTracker analyticsTracker) {
        analyticsTracker.trackEvent(AnalyticsEvent.SUBTITLE_ON, videoMetaData, params);
    }

    public void trackSubtitlesOff() {
        final HashMap params = new HashMap<>();
        // Both track methods pass true for subtitlesAvailable, so their paths always start with
        // the SUBTITLES_AVAILABLE status.
        params.put(AnalyticsKey.KEY_SUBTITLE_STATUS, buildSubtitlePath(true, AnalyticsStatus.SUBTITLES_OFF.getStatus()));
        AnalyticsHolder.notifyWhenBound(context, analyticsTracker -> sendSubtitlesOffEvent(params, analyticsTracker));
    }

    private void sendSubtitlesOffEvent(final HashMap params, final AnalyticsTracker analyticsTracker) {
        analyticsTracker.trackEvent(AnalyticsEvent.SUBTITLE_OFF, videoMetaData, params);
    }

    public String buildSubtitlePath(boolean subtitlesAvailable, String status) {
        AnalyticsPathHelper helper = new AnalyticsPathHelper(false);
        AnalyticsStatus analyticsStatus = subtitlesAvailable ? AnalyticsStatus.SUBTITLES_AVAILABLE : AnalyticsStatus.SUBTITLES_UNAVAILABLE;
        // The path is the availability status, a separator, the player page name, a separator,
        // then the given status, in that order.
        helper.append(analyticsStatus.getStatus()).addSeparator()
                .append(PageName.PLAYER.getPageName()).addSeparator()
                .append(status);
        return helper.toString();
    }
}
