/*
 * Turns player metadata into analytics payloads and passes them to the shared AnalyticsTracker.
 * trackVideoStart builds two property maps and sends a page view through trackPage. Every other
 * public or package method builds a single map and sends an action through trackAction. Each
 * action method builds two paths from the same analytics path: a helper with the player page name
 * added, and a current-page string without it. addCommonFields and addShortformFields fill the
 * title, id and channel keys that several events share. The class keeps no state between calls
 * apart from the tracker it was built with.
 */
package com.selnelix.analytics;

import android.text.TextUtils;

import com.selnelix.analytics.events.AnalyticsContentType;
import com.selnelix.analytics.events.AnalyticsPathSegment;
import com.selnelix.analytics.events.AnalyticsPlaybackState;
import com.selnelix.analytics.events.AnalyticsTrigger;
import com.selnelix.analytics.events.AnalyticsValues;
import com.selnelix.analytics.events.ContentSource;
import com.selnelix.data.model.Channel;
import com.selnelix.domain.playorigin.PlayOriginType;
import com.selnelix.domain.analytics.AnalyticsAction;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.AnalyticsStatus;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.model.VideoMetaData;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selnelix.analytics.AnalyticsTracker.buildChannelSelectorPath;
import static com.selnelix.analytics.AnalyticsTracker.buildCueUpKey;
import static com.selnelix.analytics.AnalyticsTracker.createPathHelper;
import static com.selnelix.analytics.AnalyticsTracker.formatValue;

public class PlayerAnalytics {

    /**
     * Receives every finished payload; it also supplies the online status, localized titles and
     * cue-up strings used while building properties.
     */
    private final AnalyticsTracker tracker;

    PlayerAnalytics(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Writes into two maps. extendedProperties (the caller's map, or a new one when null) gets the
     * channel, show title, program type and playback option. propeties gets video titles, ids,
     * broadcast and download details. Both are then passed separately to trackPage.
     */
    void trackVideoStart(VideoMetaData metaData, long playTime, boolean isReplay, Map<AnalyticsKey, String> extendedProperties) {

        if (extendedProperties == null) {
            extendedProperties = new HashMap<>();
        }
        final Map<AnalyticsKey, String> propeties = new HashMap<>();

        final boolean isDownload = isDownload(metaData);

        // The channel name is set before branching, so every content kind, downloads included,
        // reports it.
        extendedProperties.put(AnalyticsKey.KEY_CHANNEL_NAME, formatValue(metaData.getChannelName()));

        // Downloads are checked first, so a downloaded episode takes this branch and not the
        // LINEAR_OTT or content-type branches below. The series name, when present, drives both
        // titles.
        if (isDownload) {
            if (!TextUtils.isEmpty(metaData.getSeriesName())) {
                propeties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(metaData.getSeriesName()));
                // Goes through buildSeasonEpisodePath, so this title is lowercased and
                // segment-separated, unlike the String.format titles used for streamed episodes.
                propeties.put(AnalyticsKey.KEY_VIDEO_TITLE, buildSeasonEpisodePath(metaData.getSeriesName(), metaData.getSeasonNumber(), metaData.getEpisodeNumber()));
            } else {
                propeties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(metaData.getTitle()));
                propeties.put(AnalyticsKey.KEY_VIDEO_TITLE, formatValue(metaData.getTitle()));
            }
        } else if (metaData.getPlayerContentType() == PlayerContentType.LINEAR_OTT) {
            if (metaData.getContentType() == ContentType.TYPE_ASSET_EPISODE) {
                propeties.put(AnalyticsKey.KEY_VIDEO_TITLE, String.format("%s:season%s:episode%s",
                    formatValue(metaData.getTitle()), metaData.getSeasonNumber(), metaData.getEpisodeNumber()));
            } else {
                propeties.put(AnalyticsKey.KEY_VIDEO_TITLE, formatValue(metaData.getTitle()) + "::");
            }
            if(metaData.getTitle() != null) {
                extendedProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(metaData.getTitle()));
            }
        }
        else if (metaData.getContentType() == ContentType.TYPE_ASSET_PROGRAMME) {
            if(metaData.getTitle() != null ) {
                propeties.put(AnalyticsKey.KEY_VIDEO_TITLE, formatValue(metaData.getTitle()) + "::");
                extendedProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(metaData.getTitle()));
            }
        } else if(metaData.getContentType() == ContentType.TYPE_ASSET_EPISODE || metaData.getContentType() == ContentType.TYPE_CATALOGUE_SERIES) { // next episodes
            if(metaData.getSeriesName() != null) {
                extendedProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(metaData.getSeriesName()));
                propeties.put(AnalyticsKey.KEY_VIDEO_TITLE, String.format("%s:season%s:episode%s", formatValue(metaData.getSeriesName()),
                    metaData.getSeasonNumber(), metaData.getEpisodeNumber()));
            }
        }

        // Set unconditionally, so every video start reports the player as the product, whatever
        // the content kind.
        propeties.put(AnalyticsKey.KEY_PRODUCTS, PlayOriginType.PLAYER.getPlayOrigin());
        // getContentId() is dereferenced without a null check, so it must return a non-null
        // string. A non-empty VOD id takes precedence over the linear id. With both empty, no
        // content id or program type is sent unless the shortform step adds an id.
        if (!metaData.getContentId().isEmpty()) {
            propeties.put(AnalyticsKey.KEY_CONTENT_ID, metaData.getContentId());
            extendedProperties.put(AnalyticsKey.KEY_PROGRAM_TYPE, AnalyticsContentType.VOD.getType());
        } else if (!TextUtils.isEmpty(metaData.getLinearContentId())) {
            propeties.put(AnalyticsKey.KEY_CONTENT_ID, metaData.getLinearContentId());
            extendedProperties.put(AnalyticsKey.KEY_PROGRAM_TYPE, AnalyticsContentType.LINEAR.getType());
        }

        // Replay wins over everything. After that, any non-null linear id or a zero play time
        // means a fresh start. For example, playTime 3000 with a null linear id and isReplay false
        // reports a resume.
        if (isReplay) {
            extendedProperties.put(AnalyticsKey.KEY_PLAYBACK_OPTION, AnalyticsPlaybackState.PLAY_AGAIN.getState());
        } else if (metaData.getLinearContentId() != null || playTime == 0) {
            extendedProperties.put(AnalyticsKey.KEY_PLAYBACK_OPTION, AnalyticsPlaybackState.PLAY_NEW.getState());
        } else {
            extendedProperties.put(AnalyticsKey.KEY_PLAYBACK_OPTION, AnalyticsPlaybackState.PLAY_RESUME.getState());
        }

        propeties.put(AnalyticsKey.KEY_BROADCAST_INFO, metaData.getBroadcastInfo());

        // Runs after the id and title keys above, so for shortform content its id and title values
        // replace the ones already stored in propeties.
        addShortformFields(metaData, propeties);

        // Download-only fields: online status, a feature path of source label, playback event name
        // and localized title, and the transaction id.
        if (isDownload) {
            propeties.put(AnalyticsKey.KEY_ONLINE_STATUS, tracker.getOnlineStatus());
            final String downloadFeature = new AnalyticsPathHelper(false)
                .append(ContentSource.DOWNLOAD.getLabel()).addSeparator()
                .append(AnalyticsEvent.MY_DOWNLOADS_PLAYBACK.getEventName()).addSeparator()
                .append(tracker.getLocalizedTitle(metaData))
                .toString();
            propeties.put(AnalyticsKey.KEY_DOWNLOAD_FEATURE, downloadFeature);
            propeties.put(AnalyticsKey.KEY_TRANSACTION_ID, metaData.getTransactionId());
        }

        // This same helper instance is also the first argument to trackPage. Because all arguments
        // are evaluated before the call, trackPage receives it with the player segment already
        // added.
        final AnalyticsPathHelper pathHelper = new AnalyticsPathHelper(true).addSegment(metaData.getAnalyticsPath());

        // Java evaluates these arguments left to right, so the second argument is read before
        // addSegment("player") runs and holds the path without the player segment. Only the third
        // argument is read after that segment is added. Reordering the arguments, or hoisting the
        // addSegment call, changes the current-page value that is sent.
        tracker.trackPage(pathHelper, pathHelper.toString(), pathHelper.addSegment("player").toString(), PageName.PLAYER, extendedProperties, propeties);
    }

    /**
     * Returns false and changes nothing unless the map is non-null and the content is shortform.
     * The id order is shortformId, then a non-empty content id, then a non-empty linear id. The
     * chosen id fills both the shortform-id and content-id keys.
     */
    boolean addShortformFields(VideoMetaData videoMetaData, Map<AnalyticsKey, String> properties) {
        if (properties == null || videoMetaData.getContentType() != ContentType.TYPE_ASSET_SHORTFORM) {
            return false;
        }

        final String shortformId = videoMetaData.getShortformId();
        if (shortformId != null) {
            properties.put(AnalyticsKey.KEY_SHORTFORM_ID, shortformId);
            properties.put(AnalyticsKey.KEY_CONTENT_ID, shortformId);
        } else if (!videoMetaData.getContentId().isEmpty()) {
            properties.put(AnalyticsKey.KEY_SHORTFORM_ID, videoMetaData.getContentId());
            properties.put(AnalyticsKey.KEY_CONTENT_ID, videoMetaData.getContentId());
        } else if (!TextUtils.isEmpty(videoMetaData.getLinearContentId())) {
            properties.put(AnalyticsKey.KEY_SHORTFORM_ID, videoMetaData.getLinearContentId());
            properties.put(AnalyticsKey.KEY_CONTENT_ID, videoMetaData.getLinearContentId());
        }

        // The title is preferred over the series name. If both are null, the show title key keeps
        // whatever the caller already stored.
        if (videoMetaData.getTitle() != null) {
            properties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(videoMetaData.getTitle()));
        } else if (videoMetaData.getSeriesName() != null) {
            properties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(videoMetaData.getSeriesName()));
        }

        // With a season or episode missing, the video title is the formatted title plus "::". For
        // example, a formatted title T with season 2 and episode 5 gives "T:season2:episode5".
        if (videoMetaData.getSeasonNumber() == null || videoMetaData.getEpisodeNumber() == null) {
            properties.put(AnalyticsKey.KEY_VIDEO_TITLE, formatValue(videoMetaData.getTitle()) + "::");
        } else {
            properties.put(AnalyticsKey.KEY_VIDEO_TITLE, String.format("%s:season%s:episode%s",
                formatValue(videoMetaData.getTitle()), videoMetaData.getSeasonNumber(), videoMetaData.getEpisodeNumber()));
        }
        return true;
    }

    /**
     * A null extendedProperties is replaced by a new map. A non-null one is filled in place, so
     * the caller's map ends up holding everything that was sent.
     */
    void trackEvent(final AnalyticsEvent event,
                          final VideoMetaData videoMetaData,
                          final Map<AnalyticsKey, String> extendedProperties) {
        final String path = videoMetaData.getAnalyticsPath();
        final Map<AnalyticsKey, String> baseProperties = extendedProperties == null ? new HashMap<>() : extendedProperties;

        addCommonFields(event, videoMetaData, baseProperties);
        // Keep-alive events get no program type. Every other event is tagged LINEAR for LINEAR_OTT
        // playback and VOD for everything else, downloads included.
        if (event != AnalyticsEvent.KEEP_ALIVE) {
            baseProperties.put(AnalyticsKey.KEY_PROGRAM_TYPE, (videoMetaData.getPlayerContentType() == PlayerContentType.LINEAR_OTT ?
                AnalyticsContentType.LINEAR : AnalyticsContentType.VOD).getType());
        }
        final AnalyticsPathHelper helper = createPathHelper(path, PageName.PLAYER.getPageName());

        final String currentPage = createPathHelper(path).toString();

        // The same three cue-up events also get a play origin from addCommonFields. Here they
        // additionally get link details from the tracker.
        if (event == AnalyticsEvent.CUE_UP_CLICK ||
            event == AnalyticsEvent.CUE_UP_SHOWN ||
            event == AnalyticsEvent.CUE_UP_AUTOPLAY) {
            baseProperties.put(AnalyticsKey.KEY_LINK_DETAILS, tracker.buildCueUpPath(videoMetaData));
        }
        tracker.trackAction(event, helper, currentPage, PageName.PLAYER, baseProperties);
    }

    /**
     * Cue-up titles and link details describe nextVideo when it is given and fall back to the
     * current video when it is null. Content id, channel and play origin always come from the
     * current video.
     */
    public void trackCueUpEvent(final AnalyticsEvent action, final VideoMetaData videoMetaData, final VideoMetaData nextVideo) {
        final String path = videoMetaData.getAnalyticsPath();
        final Map<AnalyticsKey, String> baseProperties = new HashMap<>();

        addCommonFields(action, videoMetaData, baseProperties);

        baseProperties.put(AnalyticsKey.KEY_CUE_UP, tracker.buildCueUpTitle(nextVideo != null ? nextVideo : videoMetaData));

        final AnalyticsPathHelper helper = createPathHelper(path, PageName.PLAYER.getPageName());
        final String currentPage = createPathHelper(path).toString();
        final String value = nextVideo != null ? nextVideo.getSeriesName() : videoMetaData.getSeriesName();
        // Link details are only written when the chosen video has a series name, so cue-ups for
        // non-series content are sent without them.
        if (value != null) {
            final AnalyticsPathHelper linkDetailsPath = new AnalyticsPathHelper(false);
            final AnalyticsAction detailsAction;
            // CLICK maps to CLICK and AUTOPLAY to AUTOPLAY. Every other action, CUE_UP_SHOWN
            // included, is reported as DISPLAY.
            if (action == AnalyticsEvent.CUE_UP_CLICK) {
                detailsAction = AnalyticsAction.CLICK;
            } else {
                detailsAction = action == AnalyticsEvent.CUE_UP_AUTOPLAY ? AnalyticsAction.AUTOPLAY : AnalyticsAction.DISPLAY;
            }
            // The two adjacent separators leave an empty field between the player page name and
            // the series value. The path therefore reads: cue-up segment, player page, empty
            // field, series name, action.
            linkDetailsPath.addSegment(AnalyticsPathSegment.CUE_UP.getSegment().toLowerCase()).addSeparator().append(PageName.PLAYER.getPageName()).addSeparator().addSeparator()
                .append(formatValue(value)).addSeparator().append(detailsAction.getAction());
            baseProperties.put(AnalyticsKey.KEY_LINK_DETAILS, linkDetailsPath.toString());
        }
        tracker.trackAction(action, helper, currentPage, PageName.PLAYER, baseProperties);
    }

    /**
     * Overwrites the content id, channel and title keys in the given map. Callers that write these
     * keys later, such as trackEvent's program type, add to it and do not clash.
     */
    private void addCommonFields(final AnalyticsEvent action, final VideoMetaData videoMetaData, final Map<AnalyticsKey, String> baseProperties) {
        final String path = videoMetaData.getAnalyticsPath();

        // Live OTT playback reports the linear id, and all other playback reports the VOD id,
        // whichever of them is null.
        final String contentId = videoMetaData.getPlayerContentType() == PlayerContentType.LINEAR_OTT ? videoMetaData.getLinearContentId() : videoMetaData.getContentId();
        baseProperties.put(AnalyticsKey.KEY_CONTENT_ID, contentId);
        baseProperties.put(AnalyticsKey.KEY_CHANNEL_NAME, formatValue(videoMetaData.getChannelName()));
        // When a series name is present, the show title is the series name but the video title
        // formats the episode title with season and episode. Without a series name, both keys
        // carry the same formatted title.
        if (!TextUtils.isEmpty(videoMetaData.getSeriesName())) {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(videoMetaData.getSeriesName()));
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, String.format("%s:season%s:episode%s",
                formatValue(videoMetaData.getTitle()), videoMetaData.getSeasonNumber(), videoMetaData.getEpisodeNumber()));
        } else {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(videoMetaData.getTitle()));
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, formatValue(videoMetaData.getTitle()));
        }
        if (AnalyticsEvent.CUE_UP_AUTOPLAY.equals(action) ||
            AnalyticsEvent.CUE_UP_CLICK.equals(action) ||
            AnalyticsEvent.CUE_UP_SHOWN.equals(action)) {
            baseProperties.put(AnalyticsKey.KEY_PLAY_ORIGIN, buildCueUpKey(path, AnalyticsPathSegment.CUE_UP));
        }
    }

    /**
     * Builds three colon-separated descriptions of the tapped tile: link details, tile details and
     * play origin. Title and channel are lowercased, and a null value becomes an empty string.
     */
    public void trackChannelSelectorClick(final VideoMetaData videoMetaData, final int tileNumber) {
        final String path = videoMetaData.getAnalyticsPath();
        final Map<AnalyticsKey, String> baseProperties = new HashMap<>();

        final AnalyticsPathHelper helper = createPathHelper(path, PageName.PLAYER.getPageName());

        AnalyticsPathHelper pageDetails = new AnalyticsPathHelper(false);
        // Field order is selector name, player page, tile number, lowercased title, click. A null
        // title leaves that field empty but keeps its separators.
        pageDetails.addSegment("hud-channel-selector").addSeparator().append(PageName.PLAYER.getPageName()).addSeparator()
                .append(String.valueOf(tileNumber)).addSeparator().append(videoMetaData.getTitle() != null ?
                videoMetaData.getTitle().toLowerCase() : "").addSeparator().append(AnalyticsEvent.CLICK.getEventName());

        AnalyticsPathHelper pageViewParams = new AnalyticsPathHelper(false);
        pageViewParams.addSegment(AnalyticsPathSegment.PLAYER_HUD.getSegment()).addSegment(AnalyticsPathSegment.LIVE_CHANNEL_SELECTOR.getSegment());

        AnalyticsPathHelper tileDetails = new AnalyticsPathHelper(false);
        // For tileNumber 3 the first segment is "1x3". The broadcast info is appended with a
        // leading space to the linear-id segment, not added as a separate segment.
        tileDetails.addSegment("1x" + String.valueOf(tileNumber)).addSegment("hud-channel-selector")
                .addSegment(videoMetaData.getChannelName() != null ? videoMetaData.getChannelName().toLowerCase() : "").addSegment(videoMetaData.getLinearContentId())
                .append(" " + videoMetaData.getBroadcastInfo()).addSegment(AnalyticsContentType.LINEAR.getType());

        baseProperties.put(AnalyticsKey.KEY_CONTENT_ID, videoMetaData.getLinearContentId());
        baseProperties.put(AnalyticsKey.KEY_CHANNEL_NAME, videoMetaData.getChannelName() != null ? videoMetaData.getChannelName().toLowerCase() : "");
        baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(videoMetaData.getTitle() != null ? videoMetaData.getTitle().toLowerCase() : ""));
        baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, formatValue(videoMetaData.getTitle() != null ? videoMetaData.getTitle().toLowerCase() : ""));
        baseProperties.put(AnalyticsKey.KEY_BROADCAST_INFO, videoMetaData.getBroadcastInfo());

        baseProperties.put(AnalyticsKey.KEY_LINK_DETAILS, pageDetails.toString());
        baseProperties.put(AnalyticsKey.KEY_TILE_CLICKED, tileDetails.toString());
        baseProperties.put(AnalyticsKey.KEY_PLAY_ORIGIN, pageViewParams.toString());

        final String currentPage = createPathHelper(path).toString();
        tracker.trackAction(AnalyticsEvent.LIVE_PLAYER_CHANGE_CHANNEL, helper, currentPage, PageName.PLAYER, baseProperties);
    }

    /**
     * Uses only its arguments, with no VideoMetaData. The channel name is stored as given, not
     * lowercased as in the tile-click method. The loaded-tiles value is built from the channel
     * list by the tracker.
     */
    public void trackChannelChangeDisplayed(final String path, String contentId, String channelName, String
            showTitle, String broadcastInfo, final List<Channel> channels) {
        final Map<AnalyticsKey, String> baseProperties = new HashMap<>();

        final AnalyticsPathHelper helper = createPathHelper(path, PageName.PLAYER.getPageName());

        AnalyticsPathHelper pageDetailsPath = new AnalyticsPathHelper(false);
        // The double separator leaves an empty field between the player page name and the
        // change-channel event name.
        pageDetailsPath.addSegment("hud-channel-selector").addSeparator().append(PageName.PLAYER.getPageName()).addSeparator()
                .addSeparator().append(AnalyticsEvent.CHANGE_CHANNEL.getEventName()).addSeparator()
                .append(AnalyticsEvent.CLICK.getEventName());

        baseProperties.put(AnalyticsKey.KEY_CONTENT_ID, contentId);
        baseProperties.put(AnalyticsKey.KEY_CHANNEL_NAME, channelName);
        baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(showTitle));
        baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, formatValue(showTitle));

        baseProperties.put(AnalyticsKey.KEY_LINK_DETAILS, pageDetailsPath.toString());
        baseProperties.put(AnalyticsKey.KEY_TILE_LOADED, buildChannelSelectorPath(channels));
        baseProperties.put(AnalyticsKey.KEY_BROADCAST_INFO, broadcastInfo);

        final String currentPage = createPathHelper(path).toString();
        tracker.trackAction(AnalyticsEvent.LIVE_PLAYER_CHANGE_CHANNEL_DISPLAYED, helper, currentPage, PageName.PLAYER, baseProperties);

    }

    /**
     * The next-best-action link details take category, tile position and label from the trigger.
     * The event sent is the trigger's select event, not a fixed event.
     */
    void trackVideoTrigger(final VideoMetaData videoMetaData, final AnalyticsTrigger trigger) {
        final String path = videoMetaData.getAnalyticsPath();
        final Map<AnalyticsKey, String> baseProperties = new HashMap<>();

        final AnalyticsPathHelper helper = createPathHelper(path, PageName.PLAYER.getPageName());

        AnalyticsPathHelper pageDetails = new AnalyticsPathHelper(false);
        pageDetails.addSegment("next-best-action").addSeparator().append(trigger.getCategory()).addSeparator()
                .append(trigger.getTilePosition()).addSeparator().append(trigger.getLabel()).addSeparator().append(AnalyticsEvent.CLICK.getEventName());
        // A series name gives a "series:seasonN:episodeM" video title. Otherwise a non-null title
        // gets "::" appended, and a null title yields empty strings for both keys.
        if (videoMetaData.getSeriesName() != null) {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(videoMetaData.getSeriesName()));
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, String.format("%s:season%s:episode%s",
                    formatValue(videoMetaData.getSeriesName()), videoMetaData.getSeasonNumber(), videoMetaData.getEpisodeNumber()));
        } else {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, videoMetaData.getTitle() != null ? formatValue(videoMetaData.getTitle()) : "");
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, videoMetaData.getTitle() != null ? formatValue(videoMetaData.getTitle()) + "::" : "");
        }

        baseProperties.put(AnalyticsKey.KEY_CONTENT_ID, videoMetaData.getContentId());
        // The channel name is lowercased without a null check, so it must be non-null on this
        // path.
        baseProperties.put(AnalyticsKey.KEY_CHANNEL_NAME, videoMetaData.getChannelName().toLowerCase());

        baseProperties.put(AnalyticsKey.KEY_LINK_DETAILS, pageDetails.toString());
        // Built by plain concatenation, not by a path helper. For tile position "2" and label L,
        // the value is "1x2:" followed by the player HUD page name, then ":L::".
        baseProperties.put(AnalyticsKey.KEY_TILE_CLICKED, "1x" + trigger.getTilePosition() + ":" +
                PageName.PLAYER_HUD.getPageName() + ":" + trigger.getLabel() + "::");
        baseProperties.put(AnalyticsKey.KEY_NBA_SELECT, AnalyticsValues.VALUE_NBA_SELECT.getValue());

        final String currentPage = createPathHelper(path).toString();
        tracker.trackAction(trigger.getSelectEvent(), helper, currentPage, PageName.PLAYER, baseProperties);

    }

    /**
     * Path, titles, link details and tile details describe nextEpisode, while the content id and
     * channel name come from the current videoMetaData. nextEpisode must have a non-null channel
     * name, because it is lowercased without a check.
     */
    void trackChannelChange(final VideoMetaData videoMetaData,
                                         final VideoMetaData nextEpisode,
                                         final int tileNumber,
                                         final AnalyticsTrigger trigger) {
        final String path = nextEpisode.getAnalyticsPath();
        final Map<AnalyticsKey, String> baseProperties = new HashMap<>();

        AnalyticsPathHelper helper = createPathHelper(path, PageName.PLAYER.getPageName());

        AnalyticsPathHelper pageDetails = new AnalyticsPathHelper(false);
        pageDetails.addSegment("next-best-action").addSeparator().append(trigger.getLabel()).addSeparator()
                .append(String.valueOf(tileNumber)).addSeparator().append(nextEpisode.getTitle() != null ?
                nextEpisode.getTitle().toLowerCase() : "").addSeparator().append(AnalyticsEvent.CLICK.getEventName());

        AnalyticsPathHelper pageViewParams = new AnalyticsPathHelper(false);
        // The play origin combines the next-best-action HUD segment with the segment that the
        // trigger supplies.
        pageViewParams.addSegment(AnalyticsPathSegment.PLAYER_HUD_NBA.getSegment()).addSegment(trigger.getPlayOriginSegment().getSegment());

        AnalyticsPathHelper tileDetails = new AnalyticsPathHelper(false);
        tileDetails.addSegment("1x" + String.valueOf(tileNumber)).addSegment(trigger.getLabel())
                .addSegment(nextEpisode.getChannelName().toLowerCase()).addSegment(nextEpisode.getContentId())
                .addSegment(AnalyticsContentType.VOD.getType());

        if (nextEpisode.getSeriesName() != null) {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(nextEpisode.getSeriesName()));
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, String.format("%s:season%s:episode%s",
                    formatValue(nextEpisode.getSeriesName()), nextEpisode.getSeasonNumber(), nextEpisode.getEpisodeNumber()));
        } else {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, nextEpisode.getTitle() != null ? formatValue(nextEpisode.getTitle()) : "");
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, nextEpisode.getTitle() != null ? formatValue(nextEpisode.getTitle()) + "::" : "");
        }

        baseProperties.put(AnalyticsKey.KEY_CONTENT_ID, videoMetaData.getContentId());
        baseProperties.put(AnalyticsKey.KEY_CHANNEL_NAME, videoMetaData.getChannelName() != null ? videoMetaData.getChannelName().toLowerCase() : "");

        baseProperties.put(AnalyticsKey.KEY_LINK_DETAILS, pageDetails.toString());
        baseProperties.put(AnalyticsKey.KEY_TILE_CLICKED, tileDetails.toString());
        baseProperties.put(AnalyticsKey.KEY_PLAY_ORIGIN, pageViewParams.toString());
        // The event sent is the trigger's content-click event.
        baseProperties.put(AnalyticsKey.KEY_NBA_CONTENT_CLICK, AnalyticsValues.VALUE_NBA_CONTENT_CLICK.getValue());

        final String currentPage = createPathHelper(path).toString();
        tracker.trackAction(trigger.getContentClickEvent(), helper, currentPage, PageName.PLAYER, baseProperties);

    }


    /**
     * direction true means a forward skip and false a backward skip. The flag selects both the
     * event name in the link details and the action sent.
     */
    void trackPlaybackProgress(final VideoMetaData videoMetaData, final double playTime, final double totalTime, final boolean direction) {
        final String path = videoMetaData.getAnalyticsPath();
        final Map<AnalyticsKey, String> baseProperties = new HashMap<>();

        final AnalyticsPathHelper helper = createPathHelper(path, PageName.PLAYER.getPageName());

        final AnalyticsPathHelper pageDetails = new AnalyticsPathHelper(false);
        pageDetails.addSegment("player-options").addSeparator().append(PageName.PLAYER.getPageName()).addSeparator()
                .addSeparator().append(direction ? AnalyticsEvent.SKIP_FORWARD_10_SECONDS.getEventName() :
                        AnalyticsEvent.SKIP_BACKWARD_10_SECONDS.getEventName()).addSeparator()
                .append(AnalyticsEvent.CLICK.getEventName());
        // The play origin reuses the HUD and live-channel-selector segments, the same ones used by
        // the channel selector click.
        AnalyticsPathHelper pageViewParams = new AnalyticsPathHelper(false);
        pageViewParams.addSegment(AnalyticsPathSegment.PLAYER_HUD.getSegment()).addSegment(AnalyticsPathSegment.LIVE_CHANNEL_SELECTOR.getSegment());

        baseProperties.put(AnalyticsKey.KEY_CONTENT_ID, videoMetaData.getContentId());
        baseProperties.put(AnalyticsKey.KEY_CHANNEL_NAME, videoMetaData.getChannelName() != null ? videoMetaData.getChannelName().toLowerCase() : "");

        baseProperties.put(AnalyticsKey.KEY_LINK_DETAILS, pageDetails.toString());
        if (videoMetaData.getSeriesName() != null) {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, formatValue(videoMetaData.getSeriesName()));
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, String.format("%s:season%s:episode%s",
                    formatValue(videoMetaData.getSeriesName()), videoMetaData.getSeasonNumber(), videoMetaData.getEpisodeNumber()));
        } else {
            baseProperties.put(AnalyticsKey.KEY_SHOW_TITLE, videoMetaData.getTitle() != null ? formatValue(videoMetaData.getTitle()) : "");
            baseProperties.put(AnalyticsKey.KEY_VIDEO_TITLE, videoMetaData.getTitle() != null ? formatValue(videoMetaData.getTitle()) + "::" : "");
        }

        // The playTime > 0 guard leaves out the duration when nothing has been played, and the
        // totalTime > 0 guard keeps the division below from dividing by zero. The two
        // times are truncated by the int cast, so 125.9 becomes "125". The "#.#" pattern keeps at
        // most one decimal digit.
        if (playTime > 0 && totalTime > 0) {
            // The percentage uses the untruncated doubles. For example, playTime 50 and totalTime
            // 300 give 5000 / 300 = 16.666…, which is formatted as "16.7", so the path is 300, 50,
            // 16.7.
            final AnalyticsPathHelper playDuration = new AnalyticsPathHelper(false);
            final DecimalFormat df = new DecimalFormat("#.#");
            playDuration.addSegment(String.valueOf((int) totalTime)).addSegment(String.valueOf((int) playTime))
                    .addSegment(df.format((playTime * 100 / totalTime)));
            baseProperties.put(AnalyticsKey.KEY_PLAY_DURATION, playDuration.toString());
        }

        final String currentPage = createPathHelper(path).toString();
        tracker.trackAction(direction ? AnalyticsEvent.SKIP_FORWARD_CLICK : AnalyticsEvent.SKIP_BACKWARD_CLICK,
                helper, currentPage, PageName.PLAYER, baseProperties);
    }

    /**
     * Only DOWNLOADS counts as a download. Both checks in trackVideoStart rely on this single
     * comparison.
     */
    private boolean isDownload(final VideoMetaData metaData) {
        return PlayerContentType.DOWNLOADS == metaData.getPlayerContentType();
    }

    /**
     * The whole path, show name included, is lowercased after assembly. The season and episode
     * values are appended directly to the status labels with no separator between them.
     */
    private String buildSeasonEpisodePath(final String show, final String season, final String episode) {
        return new AnalyticsPathHelper(false)
            .addSegment(show)
            .addSegment(AnalyticsStatus.SEASON.getStatus() + season)
            .addSegment(AnalyticsStatus.EPISODE.getStatus() + episode).toString().toLowerCase();
    }
}
