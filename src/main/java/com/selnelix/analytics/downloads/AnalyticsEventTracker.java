/*
 * Reports analytics for detail pages, watchlist toggles, recommendation tiles and a movie pop-up
 * to an AnalyticsTracker. Each public method passes a callback to AnalyticsHolder.notifyWhenBound,
 * and that callback hands the supplied tracker to a private send method. Each send method fills
 * parameter maps and path strings with AnalyticsPathHelper, then calls trackPage for screen views
 * or trackAction for user actions. Page views split their data into two maps, while actions use
 * one. Nothing is kept between calls: every call builds its own helpers and maps, and the
 * build...Link methods produce the link-details strings.
 */
package com.selnelix.analytics.downloads;

import android.content.Context;
import android.content.Intent;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.analytics.events.AnalyticsContentType;
import com.selnelix.analytics.events.AnalyticsPathSegment;
import com.selnelix.analytics.events.AnalyticsPlaybackState;
import com.selnelix.analytics.events.AnalyticsRecommendation;
import com.selnelix.analytics.setup.LinearTracker;
import com.selnelix.corecomponents.data.model.Episode;
import com.selnelix.corecomponents.data.model.Season;
import com.selnelix.data.model.Series;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsLabel;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.domain.model2.Programme;
import com.selnelix.domain.model2.Recommendation2;
import com.selnelix.domain.playorigin.PlayOriginType;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.view.model.LinearViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * trackLinearDetails, trackLinearError and trackLinearIntent fulfil LinearTracker. The other
 * public methods are extra entry points.
 */
public class AnalyticsEventTracker implements LinearTracker {

    public void trackMoreLikeThis(Context context,
                                  String sectionNavigation,
                                  String showId,
                                  String showTitle,
                                  String channelName,
                                  List<Recommendation2> recommendations) {
        // The lambda captures every argument, so the report is built only when the holder invokes
        // it with a bound tracker, not during this call.
        AnalyticsHolder.notifyWhenBound(context, s -> {
            sendMoreLikeThis(sectionNavigation, showId, showTitle, channelName, recommendations, s);
        });
    }

    private static void sendMoreLikeThis(String sectionNavigation,
                                         String showId,
                                         String showTitle,
                                         String channelName,
                                         List recommendations,
                                         AnalyticsTracker analyticsTracker) {
        AnalyticsPathHelper analyticsPathHelper = new AnalyticsPathHelper(false);
        analyticsPathHelper.addSegment(sectionNavigation.toLowerCase());
        analyticsPathHelper.addSegment(AnalyticsPathSegment.MORE_LIKE_THIS.getSegment());

        Map<AnalyticsKey, String> params = new HashMap<>();
        Map<AnalyticsKey, String> moreParams = new HashMap<>();
        // Play origin is the section followed by the more-like-this segment, for example the
        // section and that segment joined by the helper's separator.
        moreParams.put(AnalyticsKey.KEY_PLAY_ORIGIN, analyticsPathHelper.toString());
        moreParams.put(AnalyticsKey.KEY_CONTENT_ID, showId);
        params.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(showTitle));
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);
        // The loaded-tiles value is derived from the whole recommendation list, so it describes
        // the rail as it was shown, not a single tile.
        params.put(AnalyticsKey.KEY_TILE_LOADED, AnalyticsTracker.buildRecommendationsPath(recommendations));

        AnalyticsPathHelper detailsPathHelper = new AnalyticsPathHelper(true);
        detailsPathHelper.addSegment(sectionNavigation);

        // pageName is captured before the title is added, so it holds only the section.
        // subPageName then extends the same helper, and trackPage receives that helper with the
        // title already appended.
        String pageName = detailsPathHelper.toString();
        String subPageName = detailsPathHelper.addSegment(showTitle).toString();

        analyticsTracker.trackPage(detailsPathHelper, pageName, subPageName, PageName.RECOMMENDED, params, moreParams);
    }

    public void trackWatchlistChange(Context context,
                                     String sectionNavigation,
                                     String programmeTitle,
                                     String programmeId,
                                     String channelName,
                                     boolean isFavourite,
                                     String previousPageName) {
        AnalyticsHolder.notifyWhenBound(context, c -> {
            sendWatchlistChange(previousPageName, sectionNavigation, programmeTitle, programmeId, channelName, isFavourite, c);
        });
    }

    private void sendWatchlistChange(String previousPageName, String sectionNavigation, String programmeTitle, String programmeId,
                                     String channelName, boolean isFavourite, AnalyticsTracker analyticsTracker) {
        // A non-null previous page name marks a campaign entry. buildWatchlistLink then writes the
        // campaign status where it would otherwise write the details page name.
        boolean isCampaign = previousPageName != null;

        AnalyticsPathHelper helper = AnalyticsTracker.createPathHelper(sectionNavigation, programmeTitle);
        Map<AnalyticsKey, String> params = new HashMap<>();
        params.put(AnalyticsKey.KEY_CONTENT_ID, programmeId);
        // Channel name and title are lowercased directly, so both must be non-null here.
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName.toLowerCase());
        params.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(programmeTitle.toLowerCase()));
        params.put(AnalyticsKey.KEY_PRODUCTS, PlayOriginType.DETAILS.getPlayOrigin());
        params.put(AnalyticsKey.KEY_LINK_DETAILS, buildWatchlistLink(isFavourite, isCampaign));

        // The action path holds section plus title, while the reported page name is built from the
        // section alone.
        AnalyticsPathHelper pageNameHelper = AnalyticsTracker.createPathHelper(sectionNavigation);

        // isFavourite describes the state before the tap: true reports a removal, and false
        // reports an addition.
        AnalyticsEvent event = isFavourite ? AnalyticsEvent.REMOVE_FROM_WATCHLIST : AnalyticsEvent.ADD_TO_WATCHLIST;

        analyticsTracker.trackAction(event, helper, pageNameHelper.toString(), PageName.DETAILS, params);
    }

    public void trackSeriesDetails(Context context, Series serie, String sectionNavigation) {
        // The playable episode is found on the calling thread before the callback is registered,
        // so the series is read at call time.
        Episode episode = findPlayableEpisode(serie);

        AnalyticsHolder.notifyWhenBound(context, s -> {
            sendSeriesDetails(sectionNavigation, serie, episode, s);
        });
    }

    private void sendSeriesDetails(String sectionNavigation, Series serie, Episode episode, AnalyticsTracker analyticsTracker) {
        AnalyticsPathHelper pageNameHelper = new AnalyticsPathHelper(true);
        pageNameHelper.addSegment(sectionNavigation.toLowerCase());
        Map<AnalyticsKey, String> params = new HashMap<>();
        Map<AnalyticsKey, String> moreParams = new HashMap<>();
        moreParams.put(AnalyticsKey.KEY_CONTENT_ID, serie.getImageUrl());
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, AnalyticsTracker.formatValue(serie.getDescription()));
        params.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(serie.getSlug()));
        moreParams.put(AnalyticsKey.KEY_PRODUCTS, PlayOriginType.DETAILS.getPlayOrigin());
        // When no season ends in an available episode, the episode-availability key is left out
        // entirely rather than sent empty.
        if (episode != null) {
            moreParams.put(AnalyticsKey.KEY_EPISODE_AVAILABILITY, buildNextEpisodeLink(serie, episode));
        }

        String pageName = pageNameHelper.toString();
        String subPageName = pageNameHelper.addSegment(AnalyticsTracker.formatValue(serie.getSlug())).toString();
        analyticsTracker.trackPage(pageNameHelper, pageName, subPageName, PageName.DETAILS, params, moreParams);
    }

    @Override
    public void trackLinearDetails(Context context, Intent intent, String id, String sectionNavigation, String channelName, String broadcast) {
        AnalyticsHolder.notifyWhenBound(context, s -> {
            sendIntentDetails(sectionNavigation, intent, channelName, id, broadcast, s);
        });
    }

    private static void sendIntentDetails(String sectionNavigation, Intent intent, String channelName, String id,
                                          String broadcast, AnalyticsTracker analyticsTracker) {
        AnalyticsPathHelper pageNameHelper = new AnalyticsPathHelper(true);
        pageNameHelper.addSegment(sectionNavigation);
        PageName viewName = PageName.DETAILS;
        Map<AnalyticsKey, String> params = new HashMap<>();
        Map<AnalyticsKey, String> moreParams = new HashMap<>();
        params.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(intent.getStringExtra("title")));
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);
        moreParams.put(AnalyticsKey.KEY_CONTENT_ID, id);
        // Broadcast info is optional and is added only when supplied.
        if (broadcast != null) {
            moreParams.put(AnalyticsKey.KEY_BROADCAST_INFO, broadcast);
        }
        moreParams.put(AnalyticsKey.KEY_PRODUCTS, PlayOriginType.DETAILS.getPlayOrigin());

        String pageName = pageNameHelper.toString();
        String subPageName = pageNameHelper.addSegment(AnalyticsTracker.formatValue(intent.getStringExtra("title"))).toString();

        analyticsTracker.trackPage(pageNameHelper, pageName, subPageName, viewName, params, moreParams);
    }

    @Override
    public void trackLinearError(Context context,
                                 Recommendation2 recommendation2,
                                 int tilePosition,
                                 String rail) {
        // Error tracking here reports a more-like-this tile click, passing the zero-based
        // tilePosition on unchanged.
        AnalyticsHolder.notifyWhenBound(context, c -> {
            sendTileClick(recommendation2, rail, tilePosition, c);
        });
    }

    private void sendTileClick(Recommendation2 recommendation2, String rail, int tilePosition, AnalyticsTracker analyticsTracker) {
        AnalyticsPathHelper helper = AnalyticsTracker.createPathHelper(rail, recommendation2.getTitle());
        Map<AnalyticsKey, String> params = new HashMap<>();
        // Content id falls back to the series UUID when the content id is null or empty.
        if (recommendation2.getContentId() != null && !recommendation2.getContentId().isEmpty()) {
            params.put(AnalyticsKey.KEY_CONTENT_ID, recommendation2.getContentId());
        } else {
            params.put(AnalyticsKey.KEY_CONTENT_ID, recommendation2.getSeriesUuid());
        }
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, recommendation2.getChannelName().toLowerCase());
        params.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(recommendation2.getTitle().toLowerCase()));
        // Positions are reported one-based: tilePosition 0 becomes "1" in both the tile-clicked
        // value and the link details.
        params.put(AnalyticsKey.KEY_TILE_CLICKED, buildRecommendationLink(recommendation2, tilePosition + 1));
        AnalyticsPathHelper analyticsPathHelper = new AnalyticsPathHelper(false);
        analyticsPathHelper.addSegment(rail.toLowerCase());
        analyticsPathHelper.addSegment(AnalyticsPathSegment.MORE_LIKE_THIS.getSegment());
        params.put(AnalyticsKey.KEY_PLAY_ORIGIN, analyticsPathHelper.toString());

        AnalyticsEvent RECOMMENDATION_EVENT = AnalyticsEvent.MORE_LIKE_THIS_CONTENT_CLICK;

        AnalyticsPathHelper linkHelper = new AnalyticsPathHelper(false);
        // The link is built from the literal "more like this", the recommended page name, the
        // one-based position, the lowercased title and the click event name, each joined by a
        // separator. For tile index 2 the position part is "3".
        linkHelper.addSegment("more like this").addSeparator()
                .append(PageName.RECOMMENDED.getPageName()).addSeparator()
                .append(Integer.toString(tilePosition + 1)).addSeparator()
                .append(recommendation2.getTitle().toLowerCase()).addSeparator()
                .append(AnalyticsEvent.CLICK.getEventName());
        params.put(AnalyticsKey.KEY_LINK_DETAILS, linkHelper.toString());

        AnalyticsPathHelper pageNameHelper = AnalyticsTracker.createPathHelper(rail);

        analyticsTracker.trackAction(RECOMMENDATION_EVENT, helper, pageNameHelper.toString(), PageName.RECOMMENDED, params);
    }

    @Override
    public void trackLinearIntent(Context context, Intent intent, LinearViewModel model) {
        AnalyticsHolder.notifyWhenBound(context, s -> sendLinearDetails(intent, model, s));
    }

    private static void sendLinearDetails(Intent intent, LinearViewModel model, AnalyticsTracker analyticsTracker) {
        AnalyticsPathHelper pageNameHelper = new AnalyticsPathHelper(true);
        String sectionNavigation = intent.getStringExtra("PARAM_SECTION_NAVIGATION");
        pageNameHelper.addSegment(sectionNavigation);

        PageName viewName = PageName.DETAILS;
        Map<AnalyticsKey, String> params = new HashMap<>();
        // Show title and channel name default to empty strings when the model lacks an id or
        // title, so both keys are always present.
        String value = "";
        Map<AnalyticsKey, String> moreParams = new HashMap<>();

        if (model.getId() != null) {
            value = AnalyticsTracker.formatValue(model.getId().toLowerCase());
        }
        params.put(AnalyticsKey.KEY_SHOW_TITLE, value);

        String title = "";
        if (model.getTitle() != null) {
            title = model.getTitle().toLowerCase();
        }
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, title);

        if (model.getChannelName() != null) {
            moreParams.put(AnalyticsKey.KEY_CONTENT_ID, model.getChannelName());
        }

        AnalyticsContentType type = AnalyticsContentType.LINEAR;
        params.put(AnalyticsKey.KEY_PROGRAM_TYPE, type.getType());

        AnalyticsPathHelper playOrigin = new AnalyticsPathHelper(false);
        // Play origin is the cue-up key derived from the section and the explorer segment.
        String explorerKey = AnalyticsTracker.buildCueUpKey(sectionNavigation, AnalyticsPathSegment.EXPLORER);
        playOrigin.addSegment(explorerKey);
        moreParams.put(AnalyticsKey.KEY_PLAY_ORIGIN, playOrigin.toString());
        moreParams.put(AnalyticsKey.KEY_PRODUCTS, PlayOriginType.DETAILS.getPlayOrigin());

        String pageName = pageNameHelper.toString();
        // Unlike the show-title parameter, the id used for the subpage is formatted without being
        // lowercased first.
        String subPageName = pageNameHelper.addSegment(AnalyticsTracker.formatValue(model.getId())).toString();
        analyticsTracker.trackPage(pageNameHelper, pageName, subPageName, viewName, params, moreParams);
    }

    public void trackMoviePopUp(Context context, Programme programme, boolean fromStart) {
        AnalyticsHolder.notifyWhenBound(context, s -> sendMoviePopUp(programme, fromStart, s));
    }

    private void sendMoviePopUp(Programme programme, boolean fromStart, AnalyticsTracker analyticsTracker) {
        Map<AnalyticsKey, String> params = new HashMap<>();
        AnalyticsPathHelper helper = AnalyticsTracker.createPathHelper(programme.getClassification(), programme.getTitle());
        params.put(AnalyticsKey.KEY_CONTENT_ID, programme.getContentId());
        params.put(AnalyticsKey.KEY_CHANNEL_NAME, programme.getChannelName());
        params.put(AnalyticsKey.KEY_SHOW_TITLE, AnalyticsTracker.formatValue(programme.getTitle()));
        params.put(AnalyticsKey.KEY_PLAY_ORIGIN, AnalyticsTracker.buildCueUpKey(programme.getClassification(), AnalyticsPathSegment.POPUP));
        params.put(AnalyticsKey.KEY_LINK_DETAILS, buildPopUpLink(fromStart));

        AnalyticsPathHelper pageNameHelper = AnalyticsTracker.createPathHelper(programme.getSectionNavigation());

        analyticsTracker.trackAction(AnalyticsEvent.MOVIES_POP_UP_CLICK, helper, pageNameHelper.toString(), PageName.DETAILS, params);
    }

    private String buildPopUpLink(boolean fromStart) {
        // Two separators in a row leave an empty slot between the details page name and the
        // playback state. fromStart true picks the watch-from-beginning state, and false picks
        // continue-watching.
        return new AnalyticsPathHelper(false)
                .addSegment(AnalyticsPathSegment.POPUP.getSegment()).addSeparator()
                .append(PageName.DETAILS.getPageName()).addSeparator()
                .addSeparator().append((fromStart ? (AnalyticsPlaybackState.WATCH_FROM_BEGINING) : AnalyticsPlaybackState.CONTINUE_WATCHING).getState()).addSeparator()
                .append(AnalyticsEvent.CLICK.getEventName()).toString();
    }


    /**
     * The segments are the position, the recommendations marker, the channel, the content id or
     * series UUID, and the VOD type. The channel slot is empty only when the channel name is null
     * and the content id is non-empty; otherwise it holds the lowercased name.
     */
    private String buildRecommendationLink(Recommendation2 recommendation2, int position) {
        return new AnalyticsPathHelper(false)
                .addSegment(String.valueOf(position)).addSegment(AnalyticsRecommendation.RECOMMENDATIONS.getValue())
                .addSegment(recommendation2.getChannelName() == null && !recommendation2.getContentId().isEmpty()
                                ? "" : recommendation2.getChannelName().toLowerCase()
                ).addSegment(recommendation2.getContentId() != null && !recommendation2.getContentId().isEmpty()
                                ? recommendation2.getContentId() : recommendation2.getSeriesUuid()
                ).addSegment(AnalyticsContentType.VOD.getType()).toString();
    }

    // Returns the last episode of the first season whose final episode is playable, or null.
    private Episode findPlayableEpisode(Series serie) {
        Episode playableEpisode = null;
        // Each season must hold at least one episode. An empty list makes the index -1, and get
        // throws.
        for (Season season : serie.getSeasons()) {
            Episode episode = season.episodes().get(season.episodes().size() - 1);
            if (episode.isAvailable()) {
                playableEpisode = episode;
            }
            // Once an episode is found the loop stops, so later seasons never replace it. For
            // example, if the first season's last episode is unavailable and the second and third
            // seasons' last episodes are available, the second season's episode is returned.
            if (playableEpisode != null) {
                break;
            }
        }
        return playableEpisode;
    }

    private String buildNextEpisodeLink(Series serie, Episode nextPlayableEpisode) {
        // The link joins the next-episode status, availability info, episode title and lowercased
        // slug with separators. The episode code is then added as its own segment.
        return new AnalyticsPathHelper(false)
                .addSegment(AnalyticsStatus.NEXT_EPISODE.getStatus()).addSeparator()
                .append(nextPlayableEpisode.availabilityInfo()).addSeparator()
                .append(nextPlayableEpisode.title()).addSeparator()
                .append(serie.getSlug().toLowerCase()).addSegment(formatEpisodeCode(nextPlayableEpisode.seasonNumber(), nextPlayableEpisode.episodeNumber()))
                .toString();
    }

    // Produces e.g. "season01:episode02".
    private String formatEpisodeCode(int seasonNumber, int episodeNumber) {
        // %02d pads to at least two digits: season 3, episode 12 gives "season03:episode12".
        // Values of 100 or more keep all their digits.
        return "season" + String.format("%02d", seasonNumber) + ":" + "episode" + String.format("%02d", episodeNumber);
    }

    private String buildWatchlistLink(boolean isFavourite, boolean isCampaign) {
        // Like the pop-up link, this link leaves an empty slot between the page part and the
        // label. A non-campaign removal yields the watch-list segment, the details page name, an
        // empty slot, the remove label and the click event.
        return new AnalyticsPathHelper(false)
                .addSegment(AnalyticsPathSegment.WATCH_LIST.getSegment()).addSeparator()
                .append(isCampaign ? AnalyticsStatus.CAMPAIGN.getStatus() : PageName.DETAILS.getPageName()).addSeparator()
                .addSeparator().append((isFavourite ? AnalyticsLabel.REMOVE_FROM_WATCHLIST : AnalyticsLabel.ADD_TO_WATCHLIST).getLabel()).addSeparator()
                .append(AnalyticsEvent.CLICK.getEventName()).toString();
    }
}
