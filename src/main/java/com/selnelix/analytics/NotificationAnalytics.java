/*
 * Turns a tapped notification into a grid page state on the analytics tracker once the tracker is
 * bound. The site section comes from the media name and programme, the page name also includes the
 * link event, and two app-feature entries record the notification path and the play origin.
 */
package com.selnelix.analytics;

import android.content.Context;

import com.selnelix.analytics.events.AnalyticsPathSegment;
import com.selnelix.analytics.setup.AnalyticsListener;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsLabel;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.services.AnalyticsHolder;

import java.util.HashMap;
import java.util.Map;

public class NotificationAnalytics implements AnalyticsListener {

    private Context context;

    public NotificationAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onNotificationTapped(String mediaName, String programme, String mLinkEvent, boolean isVideoActiveNotification) {
        AnalyticsHolder.notifyWhenBound(context, analyticsTracker -> trackNotificationTapped(mediaName, programme, mLinkEvent, isVideoActiveNotification, analyticsTracker));
    }

    private static void trackNotificationTapped(String mediaName, String programme, String mLinkEvent, boolean isVideoActiveNotification, AnalyticsTracker analyticsTracker) {
        AnalyticsPathHelper sectionHelper = AnalyticsTracker.createPathHelper(mediaName, programme);

        AnalyticsPathHelper titleHelper = AnalyticsTracker.createPathHelper(mediaName, programme, mLinkEvent);
        Map<AnalyticsKey, String> mAppFeatureParams = new HashMap<>();

        // build inAppFeature
        AnalyticsPathHelper inAppFeaturePathHelper = new AnalyticsPathHelper(false);
        inAppFeaturePathHelper.append(AnalyticsStatus.NOTIFICATION.getStatus());

        // build playOrigin
        AnalyticsPathHelper playOriginPathHelper = new AnalyticsPathHelper(false);
        // mediaName must be non-null because it is lowercased here, although createPathHelper
        // skips a null programme or link event.
        playOriginPathHelper.addSegment(mediaName.toLowerCase());

        // A video-active notification is reported with the explorer origin and the my-TV link
        // label; any other is reported with the notification origin and the top-nav status. Both
        // end with the notification-active status.
        if (isVideoActiveNotification) {
            playOriginPathHelper.addSegment(AnalyticsPathSegment.EXPLORER.getSegment());
            inAppFeaturePathHelper.addSeparator().append(AnalyticsLabel.MY_TV_LINK.getLabel());
        } else {
            playOriginPathHelper.addSegment(AnalyticsStatus.NOTIFICATION.getStatus());
            inAppFeaturePathHelper.addSeparator().append(AnalyticsStatus.NOTIFICATION_TOP_NAV.getStatus());
        }
        inAppFeaturePathHelper.addSeparator().append(AnalyticsStatus.NOTIFICATION_ACTIVE.getStatus());

        mAppFeatureParams.put(AnalyticsKey.KEY_IN_APP_FEATURE, inAppFeaturePathHelper.toString());
        mAppFeatureParams.put(AnalyticsKey.KEY_PLAY_ORIGIN, playOriginPathHelper.toString());

        // No optional params are passed, so only the two feature entries and the shared fields
        // from populateParams are sent.
        analyticsTracker.trackPage(titleHelper, sectionHelper.toString(), titleHelper.toString(), PageName.GRID, null, mAppFeatureParams);
    }
}
