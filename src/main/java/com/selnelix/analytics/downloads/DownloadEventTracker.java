/*
 * Reports a playout button press from the downloads area as an analytics action. trackPlayoutEvent
 * hands the work to AnalyticsHolder.notifyWhenBound, whose callback supplies the tracker;
 * sendDownloadEvent then builds the page paths and an attribute map and passes them, with the
 * caller's event, to trackAction.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.AnalyticsPlaybackState;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.domain.analytics.AnalyticsAction;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadUiCallback;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.util.EnvironmentNameProvider;

import java.util.HashMap;

public class DownloadEventTracker implements DownloadUiCallback.PlayoutAnalyticsListener {
    private final Context context;
    /**
     * Supplies the online-status attribute; one provider is created per tracker instance.
     */
    private EnvironmentNameProvider utility = new EnvironmentNameProvider();

    public DownloadEventTracker(Context context) {
        this.context = context;
    }


    @Override
    public void trackPlayoutEvent(AnalyticsEvent analyticsEvent, AnalyticsPlaybackState buttonState) {
        // The button state and event are captured by the lambda, so the send happens only when the
        // holder invokes the callback with a tracker.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendDownloadEvent(buttonState, analyticsEvent, analytics));
    }

    private void sendDownloadEvent(AnalyticsPlaybackState buttonState, AnalyticsEvent analyticsEvent, AnalyticsTracker analytics) {
        // Each call builds a fresh map and fresh helpers, so no state carries over between events.
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);
        AnalyticsPathHelper playOriginHlpr = new AnalyticsPathHelper(false);

        pageNameHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(PageName.DOWNLOADS.getPageName());
        playOriginHlpr.addSegment(PageName.KIDS.getPageName()).addSegment(PageName.DOWNLOADS.getPageName());

        // Link details: source, page, a slot left empty by two separators with nothing between
        // them, the button state, then the click action.
        String status = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.MY_DOWNLOADS.getPageName())
                .addSeparator()
                .addSeparator()
                .append(buttonState.getState())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction()).toString();

        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status);
        attributes.put(AnalyticsKey.KEY_PLAY_ORIGIN, playOriginHlpr.toString());

        // The previous-page type is just the kids segment, unlike the two-segment page name and
        // play origin.
        oldPageTypeHlpr.addSegment(PageName.KIDS.getPageName());

        attributes.put(AnalyticsKey.KEY_ONLINE_STATUS, utility.getEnvironmentName());


        // Launch analytics
        analytics.trackAction(
                analyticsEvent,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                PageName.MY_DOWNLOADS,
                attributes);
    }

}
