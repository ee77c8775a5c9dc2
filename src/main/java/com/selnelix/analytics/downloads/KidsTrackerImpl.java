/*
 * Sends analytics for a kids section: a page view when rails load, a series detail page,
 * highlights and live-rail browse actions, and tile clicks. Each public method defers its work
 * through AnalyticsHolder.notifyWhenBound to a private sender. The lower-cased slug set in the
 * constructor starts every path. trackKidsRails stores the rails in a field that buildRailsSummary
 * reads only when the callback runs, so a second call before binding changes what a pending
 * callback reports.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.AnalyticsPathSegment;
import com.selnelix.analytics.setup.KidsTracker;
import com.selnelix.data.converter.MenuItemConverter;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.data.model.Series;
import com.selnelix.domain.playorigin.PlayOriginType;
import com.selnelix.domain.analytics.AnalyticsAction;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.react.ConfigProvider;
import com.selnelix.services.AnalyticsHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class KidsTrackerImpl implements KidsTracker
{
    /**
     * Holds the application context, not the caller's context, for the lifetime of this tracker.
     */
    private Context context;
    private final String slug;
    private List<KidsRail> rails;

    public KidsTrackerImpl(Context context, String slug, ConfigProvider configProvider)
    {
        this.context = context.getApplicationContext();
        // The slug is first mapped to a section key through the config provider; lower-casing with
        // Locale.ROOT keeps the result independent of the device language.
        this.slug = MenuItemConverter.findSectionKey(slug, configProvider).toLowerCase(Locale.ROOT);
    }

    public KidsTrackerImpl(Context context, String slug)
    {
        this.context = context.getApplicationContext();
        this.slug = slug.toLowerCase(Locale.ROOT);
    }

    @Override
    public void trackKidsRails(List<KidsRail> rails)
    {
        this.rails = rails;
        // The lambda reads the rails field when it runs, not a copy taken at this moment.
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendRailsLoaded(tracker));
    }

    private void sendRailsLoaded(AnalyticsTracker tracker)
    {
        AnalyticsPathHelper pageNameHelper = new AnalyticsPathHelper(true);

        HashMap<AnalyticsKey, String> map1 = new HashMap<>();
        map1.put(AnalyticsKey.KEY_TILE_LOADED, buildRailsSummary());

        HashMap<AnalyticsKey, String> map2 = new HashMap<>();
        AnalyticsPathHelper trackingPathHelper = new AnalyticsPathHelper(false);
        trackingPathHelper
                .append(slug)
                .addSeparator()
                .append(AnalyticsPathSegment.NAVIGATION.getSegment());
        map2.put(AnalyticsKey.KEY_PLAY_ORIGIN, trackingPathHelper.toString());

        // pageNameHelper keeps every segment added, so this value is "watch/slug", the next is
        // "watch/slug/highlights", and the helper passed to trackPage holds all three segments.
        String pageNameValue = pageNameHelper
                .addSegment("watch")
                .addSegment(slug)
                .toString();

        String pageNameType = pageNameHelper
                .addSegment(PageName.HIGHLIGHTS.getPageName())
                .toString();

        tracker.trackPage(pageNameHelper, pageNameValue, pageNameType, PageName.HOME, map1, map2);
    }

    @Override
    public void trackSeries(final Series series, final String collectionSlug)
    {
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendSeriesEvent(series, collectionSlug, tracker));
    }

    private void sendSeriesEvent(Series series, String collectionSlug, AnalyticsTracker tracker)
    {
        AnalyticsPathHelper pageNameHelper = new AnalyticsPathHelper(true);

        HashMap<AnalyticsKey, String> map1 = new HashMap<>();
        map1.put(AnalyticsKey.KEY_CHANNEL_NAME, series.getDescription());
        map1.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(series.getSlug()));

        HashMap<AnalyticsKey, String> map2 = new HashMap<>();
        map2.put(AnalyticsKey.KEY_CONTENT_ID, series.getImageUrl());
        map2.put(AnalyticsKey.KEY_PRODUCTS, PlayOriginType.DETAILS.getPlayOrigin());

        String pageNameValue = pageNameHelper
                .addSegment(slug)
                .toString();

        // Continues from the slug already in the helper, giving slug, collections and the
        // collection slug; a null collection slug becomes an empty last segment.
        String pageNameType = pageNameHelper
                .addSegment("collections")
                .addSegment(collectionSlug == null ? "" : collectionSlug)
                .toString();

        tracker.trackPage(pageNameHelper, pageNameValue, pageNameType, PageName.DETAILS, map1, map2);
    }

    @Override
    public void trackKidsEvent(final AnalyticsEvent event)
    {
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendHighlightsEvent(event, tracker));
    }

    /**
     * Same shape as sendLiveRailBrowse, a slug/highlights path with the bare slug as page name and
     * an empty map, but the event is whatever the caller passed.
     */
    private void sendHighlightsEvent(AnalyticsEvent linearBrowse, AnalyticsTracker tracker)
    {
        AnalyticsPathHelper pathHelper1 = new AnalyticsPathHelper(true);
        pathHelper1.addSegment(slug);

        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        pathHelper
                .addSegment(slug)
                .addSegment(PageName.HIGHLIGHTS.getPageName());

        tracker.trackAction(linearBrowse, pathHelper, pathHelper1.toString(), PageName.HOME, new HashMap<AnalyticsKey, String>());
    }

    @Override
    public void trackKidsItem(KidsItem item, int verticalPosition, int horizontalPosition, String title, KidsRail.RailType railType)
    {
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendTileClick(item, railType, verticalPosition, horizontalPosition, title, tracker));
    }

    private void sendTileClick(KidsItem item, KidsRail.RailType railType, int verticalPosition, int horizontalPosition, String title, AnalyticsTracker tracker)
    {
        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        pathHelper
                .addSegment(slug)
                .addSegment(PageName.HIGHLIGHTS.getPageName());

        AnalyticsPathHelper pathHelper1 = new AnalyticsPathHelper(true);
        pathHelper1.addSegment(slug);

        HashMap<AnalyticsKey, String> map1 = new HashMap<>();
        map1.put(AnalyticsKey.KEY_CONTENT_ID, item.getContentId());
        map1.put(AnalyticsKey.KEY_CHANNEL_NAME, item.getChannelName().toLowerCase());
        map1.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(item.getTitle()));
        // The rail name falls back to the item's channel name, not a rail title, for rail types
        // without a fixed label.
        map1.put(AnalyticsKey.KEY_RAIL, railName(railType, item.getChannelName()));

        AnalyticsPathHelper trackingPathHelper = new AnalyticsPathHelper(false);
        trackingPathHelper
                .append(slug)
                .addSeparator()
                .append(AnalyticsPathSegment.NAVIGATION.getSegment());
        map1.put(AnalyticsKey.KEY_PLAY_ORIGIN, trackingPathHelper.toString());

        // Vertical is lowered by one here and raised by one in formatPosition, so it is reported
        // as given, while horizontal is raised. Vertical 2 and horizontal 0 give "2x1".
        map1.put(AnalyticsKey.KEY_TILE_CLICKED, buildTileClickValue(item, verticalPosition - 1, horizontalPosition, title));

        AnalyticsPathHelper linkCodeBuilder = new AnalyticsPathHelper(false);
        linkCodeBuilder
                .append(slug)
                .addSeparator()
                .append(PageName.HOME.getPageName())
                .addSeparator()
                .append(String.valueOf(horizontalPosition + 1)).addSeparator()
                .append(item.getTitle().toLowerCase()).addSeparator()
                .append(AnalyticsAction.CLICK.getAction());
        map1.put(AnalyticsKey.KEY_LINK_DETAILS, linkCodeBuilder.toString());

        tracker.trackAction(
                AnalyticsEvent.KIDS_VOD_TILE_CLICK,
                pathHelper,
                pathHelper1.toString(),
                PageName.HOME,
                map1
        );
    }

    private String buildTileClickValue(KidsItem item, int verticalPosition, int horizontalPosition, String title)
    {
        // Five colon-separated fields: position, lower-cased rail title, lower-cased channel,
        // content id, and the fixed type "vod".
        return new StringBuilder()
                .append(formatPosition(verticalPosition, horizontalPosition))
                .append(":")
                .append(title.toLowerCase())
                .append(":")
                .append(item.getChannelName().toLowerCase())
                .append(":")
                .append(item.getContentId())
                .append(":")
                .append("vod")
                .toString();
    }

    @Override
    public void trackKidsReset()
    {
        // A reset is reported as a live-rail browse event.
        AnalyticsHolder.notifyWhenBound(context, tracker -> sendLiveRailBrowse(tracker));
    }

    /**
     * Emits one entry per item across all rails in order, with positions numbered from 1. Rails
     * holding 2 and 1 items give "1x1:…|1x2:…|2x1:…". The rails field must have been set by
     * trackKidsRails.
     */
    private String buildRailsSummary()
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < rails.size(); i++)
        {
            KidsRail rail = rails.get(i);
            List<KidsItem> items = rail.getItems();
            KidsRail.RailType railType = rail.getType();

            for (int j = 0; j < items.size(); j++)
            {
                KidsItem item = items.get(j);
                sb
                        .append(formatPosition(i, j)).append(":")
                        .append(railName(railType, rail.getTitle())).append(":")
                        .append(item.getTitle().toLowerCase()).append(":")
                        .append(item.getContentId()).append(":")
                        .append(rail.getType() == KidsRail.RailType.Live ? "linear" : "vod");
                // separate every entry except the very last one
                if (i != rails.size() - 1 || j != items.size() - 1)
                {
                    sb.append("|");
                }
            }
        }

        return sb.toString();
    }

    private String formatPosition(int verticalPosition, int horizontalPosition)
    {
        // Zero-based indices become a one-based "row x column" label, so (0, 2) becomes "1x3".
        return String.valueOf(verticalPosition + 1) + "x" + String.valueOf(horizontalPosition + 1);
    }


    private String railName(KidsRail.RailType railType, String originalTitle)
    {
        // Four rail types get fixed labels whatever title is passed; any other type uses the
        // lower-cased title given.
        switch (railType)
        {

            case Favourites:
                return "my favourites";
            case TopShows:
                return "top shows";
            case TinyTots:
                return "tiny tots";
            case Live:
                return "on now";
            default:
                return originalTitle.toLowerCase();
        }
    }

    private void sendLiveRailBrowse(AnalyticsTracker tracker)
    {
        AnalyticsPathHelper pathHelper1 = new AnalyticsPathHelper(true);
        pathHelper1.addSegment(slug);

        AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true);
        pathHelper
                .addSegment(slug)
                .addSegment(PageName.HIGHLIGHTS.getPageName());

        tracker.trackAction(AnalyticsEvent.KIDS_LIVE_RAIL_BROWSE, pathHelper, pathHelper1.toString(), PageName.HOME, new HashMap<AnalyticsKey, String>());
    }
}
