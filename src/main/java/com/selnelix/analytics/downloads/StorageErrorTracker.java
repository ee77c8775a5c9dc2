/*
 * Reports a click on the manage-storage option of the downloads storage error as an analytics
 * action. onRatingChecked hands the page name to AnalyticsHolder.notifyWhenBound, and
 * sendStorageErrorClick builds the page path, link details and attribute map once the callback
 * receives a tracker.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.analytics.events.UserAction;
import com.selnelix.domain.analytics.AnalyticsAction;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadUiCallback;
import com.selnelix.services.AnalyticsHolder;

import java.util.HashMap;

class StorageErrorTracker implements  DownloadUiCallback.RatingCheckListener{

    private Context context;

    StorageErrorTracker(Context context) {
        this.context = context;
    }


    @Override
    public void onRatingChecked(PageName pageName) {
        // The rating-check callback is what triggers this storage-error click report; the page
        // name is its only input.
        AnalyticsHolder.notifyWhenBound(context, analytics -> sendStorageErrorClick(pageName, analytics));
    }


    private static void sendStorageErrorClick(PageName pageName, AnalyticsTracker analytics) {
        HashMap<AnalyticsKey, String> attributes = new HashMap<>();

        AnalyticsPathHelper pageNameHlpr = new AnalyticsPathHelper(true);
        // Gets no segments, so trackAction receives the string of an empty helper as the previous
        // page type.
        AnalyticsPathHelper oldPageTypeHlpr = new AnalyticsPathHelper(true);

        // Unlike the other trackers, the page name starts with downloads, not kids, followed by
        // the caller's page.
        pageNameHlpr.addSegment(PageName.DOWNLOADS.getPageName());
        pageNameHlpr.addSegment(pageName.getPageName());

        AnalyticsPathHelper status = new AnalyticsPathHelper(false);
        status.append(ContentSource.DOWNLOADS.getLabel())
                .addSeparator()
                .append(PageName.DETAILS.getPageName())
                .addSeparator()
                .addSeparator()
                .append(UserAction.MANAGE_STORAGE.getLabel())
                .addSeparator()
                .append(AnalyticsAction.CLICK.getAction());

        // Only link details are sent; there is no online status attribute.
        attributes.put(AnalyticsKey.KEY_LINK_DETAILS, status.toString());

        // Launch analytics
        analytics.trackAction(
                AnalyticsEvent.DOWNLOAD_STORAGE_ERROR_CLICK,
                pageNameHlpr,
                oldPageTypeHlpr.toString(),
                pageName,
                attributes);
    }


}
