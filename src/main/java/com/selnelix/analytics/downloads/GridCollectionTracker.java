/*
 * Records a grid-page view when a collection menu item is used; a menu action and a menu error
 * produce the identical event. The event is sent only once AnalyticsHolder.notifyWhenBound
 * provides a tracker. It uses a page path of watch, deep link and collections, plus a play-origin
 * value of collections, deep link and band title.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.setup.MenuTracker;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.services.AnalyticsHolder;

import java.util.HashMap;

public class GridCollectionTracker implements MenuTracker
{
    @Override
    public void trackMenuAction(Context context, MenuItemModel model, String featuredBandTitle)
    {
        trackCollectionClick(context, model, featuredBandTitle);
    }

    @Override
    public void trackMenuError(Context context, MenuItemModel model, String featuredBandTitle)
    {
        trackCollectionClick(context, model, featuredBandTitle);
    }

    private void trackCollectionClick(Context context, final MenuItemModel model, final String featuredBandTitle)
    {
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendCollectionEvent(model, featuredBandTitle, tracker));
    }

    /**
     * Needs a non-null deep link and band title, since both are lower-cased before anything is
     * sent.
     */
    private static void sendCollectionEvent(MenuItemModel model, String featuredBandTitle, AnalyticsTracker tracker)
    {
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        pathHelper
                .addSegment("watch")
                .addSegment(model.getDeepLink().toLowerCase())
                .addSegment("collections");

        HashMap<AnalyticsKey, String> otherKeys = new HashMap<>();
        // Separate from pathHelper and built without the leading flag, so the play-origin value
        // follows a different format from the page path.
        AnalyticsPathHelper trackingPathHelper = new AnalyticsPathHelper(false)
                .addSegment("collections")
                .addSegment(model.getDeepLink().toLowerCase())
                .addSegment(featuredBandTitle.toLowerCase());
        otherKeys.put(AnalyticsKey.KEY_PLAY_ORIGIN, trackingPathHelper.toString());

        // Arguments run left to right: the second is read before addSegment adds the band title,
        // and the third includes it. The helper object itself is changed in place, so by the time
        // trackPage runs it also ends with the band segment.
        tracker.trackPage(pathHelper, pathHelper.toString(), pathHelper.addSegment(featuredBandTitle).toString(), PageName.GRID, null, otherKeys);
    }

}
