/*
 * Reports watch-live analytics: a grid page view built from a menu item's deep link, and popup
 * actions on a live item carrying its programme, channel, title and play mode. Each public method
 * hands off to AnalyticsHolder.notifyWhenBound, and the event is built only inside the callback
 * that receives the AnalyticsTracker. Nothing is sent until the holder invokes that callback. The
 * menu item and live item are captured by the lambdas and read when the callback runs.
 */
package com.selnelix.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.selnelix.analytics.events.AnalyticsPathSegment;
import com.selnelix.analytics.events.AnalyticsPlaybackState;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.services.AnalyticsHolder;

import java.util.HashMap;
import java.util.Map;

public class WatchLiveAnalytics {

    public void trackWatchLive(Context context, final MenuItemModel menuItem) {
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendWatchLiveGrid(menuItem, tracker));
    }

    private static void sendWatchLiveGrid(MenuItemModel menuItemModel, AnalyticsTracker tracker) {
        String all;
        // A null or empty deep link becomes the "all" segment; otherwise the deep link is
        // lower-cased, so "Sports" yields "sports".
        if (TextUtils.isEmpty(menuItemModel.getDeepLink())) {
            all = "all";
        } else {
            all = menuItemModel.getDeepLink().toLowerCase();
        }

        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        pathHelper.addSegment("watch")
                .addSegment(all);

        // Java evaluates arguments left to right, so the second argument is the path string taken
        // before addSegment("watch live") runs, and only the third argument includes that extra
        // segment.
        tracker.trackPage(pathHelper,
                pathHelper.toString(),
                pathHelper.addSegment("watch live")
                        .toString(),
                PageName.WATCHLIVE_GRID,
                null,
                null);
    }

    public void trackPopupClick(Context context, MenuItemModel menuItem, WatchLiveItem watchLiveItem,
                                final boolean fromBeginning) {
        // Click tracking reuses the generic popup path with the MOVIES_POP_UP_CLICK event; other
        // events go through trackPopup directly.
        trackPopup(context, menuItem, watchLiveItem, fromBeginning, AnalyticsEvent.MOVIES_POP_UP_CLICK);
    }

    public void trackPopup(Context context, final MenuItemModel menuItem,
                           final WatchLiveItem watchLiveItem, final boolean fromBeginning, AnalyticsEvent event) {
        AnalyticsHolder.notifyWhenBound(context, tracker ->
                sendPopupEvent(menuItem, watchLiveItem, fromBeginning, event, tracker));
    }

    private void sendPopupEvent(MenuItemModel menuItem, WatchLiveItem watchLiveItem,
                                boolean fromBeginning, AnalyticsEvent event,
                                AnalyticsTracker tracker) {
        // Holds the programme id, lower-cased channel name and title, play origin and link
        // details; getChannelName and getTitle must be non-null because toLowerCase is called on
        // them.
        Map<AnalyticsKey, String> params = new HashMap<>();

        AnalyticsPathHelper cueUp = AnalyticsTracker.createPathHelper(menuItem.getDeepLink(),
                new String[]{watchLiveItem.getTitle()});

        params.put(AnalyticsKey.KEY_CONTENT_ID, watchLiveItem.getProgrammeId());
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, watchLiveItem.getChannelName()
                .toLowerCase());
        params.put(AnalyticsKey.KEY_SHOW_TITLE, watchLiveItem.getTitle()
                .toLowerCase());
        // The play origin key combines the menu deep link with the POPUP path segment through
        // AnalyticsTracker.buildCueUpKey.
        params.put(AnalyticsKey.KEY_PLAY_ORIGIN, AnalyticsTracker.buildCueUpKey(menuItem.getDeepLink(),
                AnalyticsPathSegment.POPUP));
        String linkDetails = buildLinkDetails(fromBeginning);
        params.put(AnalyticsKey.KEY_LINK_DETAILS, linkDetails);

        // The action path carries the item title as a segment under the deep link, while the page
        // name passed alongside is the deep-link path with no segments.
        tracker.trackAction(event,
                cueUp,
                AnalyticsTracker.createPathHelper(menuItem.getDeepLink(), new String[0])
                        .toString(),
                PageName.DETAILS,
                params);
    }

    /**
     * Order is the popup segment, the details page name, two addSeparator calls with nothing
     * between them, the playback state, then the click event name; fromBeginning true picks
     * WATCH_FROM_BEGINING, false picks CONTINUE_WATCHING.
     */
    private String buildLinkDetails(boolean fromBeginning) {
        return new AnalyticsPathHelper(false)
                .addSegment(AnalyticsPathSegment.POPUP.getSegment())
                .addSeparator()
                .append(PageName.DETAILS.getPageName())
                .addSeparator()
                .addSeparator()
                .append(fromBeginning ? AnalyticsPlaybackState.WATCH_FROM_BEGINING.getState() : AnalyticsPlaybackState.CONTINUE_WATCHING.getState())
                .addSeparator()
                .append(AnalyticsEvent.CLICK.getEventName())
                .toString();
    }
}
