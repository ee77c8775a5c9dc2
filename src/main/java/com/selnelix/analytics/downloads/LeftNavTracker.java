/*
 * Reports clicks in the left navigation drawer, but only for the item at position 7; other
 * positions return before any work is done. Paths and the link-details string are built straight
 * away from the page name, then handed to the tracker once AnalyticsHolder.notifyWhenBound
 * supplies one.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.setup.EntitlementTracker;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.services.AnalyticsHolder;

import java.util.HashMap;

public class LeftNavTracker implements EntitlementTracker
{

    private Context context;

    public LeftNavTracker(Context context)
    {
        // Stores the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void trackEntitlement(final AnalyticsEvent event, PageName pageName, int position)
    {
        // only position 7 is tracked
        if (7 != position)
        {
            return;
        }

        final HashMap<AnalyticsKey, String> analyticsData = new HashMap<>();

        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        final AnalyticsPathHelper pathHelper1 = new AnalyticsPathHelper(true);
        String pageType = pageName.getPageName();

        // Both helpers hold just the page type; one is passed as the path helper and the other is
        // sent as its string.
        pathHelper.addSegment(pageType);
        pathHelper1.addSegment(pageType);

        // Two separators in a row leave an empty middle slot between the page type and the
        // hamburger-menu status, ahead of the click event name.
        String linkDetails = new AnalyticsPathHelper(false)
                .append(AnalyticsStatus.LEFT_NAV.getStatus())
                .addSeparator()
                .append(pageType)
                .addSeparator()
                .addSeparator()
                .append(AnalyticsStatus.HAMBURGER_MENU.getStatus())
                .addSeparator()
                .append(AnalyticsEvent.CLICK.getEventName())
                .toString();

        analyticsData.put(AnalyticsKey.KEY_LINK_DETAILS, linkDetails);

        // The page name is copied to a final local so the lambda below can capture it.
        final PageName trkPageName = pageName;

        AnalyticsHolder.notifyWhenBound(context, tracker -> sendLeftNavEvent(event, pathHelper, pathHelper1, trkPageName, analyticsData, tracker));
    }

    /**
     * The map arrives as a raw HashMap and is passed on to trackAction unchanged.
     */
    private static void sendLeftNavEvent(AnalyticsEvent event, AnalyticsPathHelper pathHelper, AnalyticsPathHelper pathHelper1, PageName pageName, HashMap analyticsData, AnalyticsTracker tracker)
    {
        tracker.trackAction(event, pathHelper, pathHelper1.toString(), pageName, analyticsData);
    }
}
