/*
 * Converts a single bridge map describing one content item into the app's detail models:
 * DetailsItem, KidsItem and WatchLiveItem, plus a Series built from an existing DetailsItem. Each
 * method stands alone and reads keys straight from the map through ReadableMapConverter.
 * toWatchLiveItem collects the channel-level values from the same map and passes them to
 * ChannelConverter.buildWatchLiveItem. toSeries works only from DetailsItem getters and never
 * reads a map.
 */
package com.selnelix.data.converter;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.data.model.DetailsItem;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.util.ReactArraysKt;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for converting @ReadableMap into @DetailsItem objects
 */
public final class DetailsConverter {

    /**
     * Builds a DetailsItem. The endpoint, season and episode each have a fallback key; every other
     * field is read from a single key.
     */
    public static DetailsItem toDetailsItem(final ReadableMap readableMap) {
        final String title = ReadableMapConverter.getString(readableMap, "title");
        final String pdpType = ReadableMapConverter.getString(readableMap, "type");

        // seriesEndpoint is used only when the key is present and its value is non-empty. For
        // example, a seriesEndpoint of "" falls back to the plain endpoint key. TextUtils.isEmpty
        // also treats a null value as empty.
        final String endpointKey = readableMap.hasKey("seriesEndpoint")
                && !TextUtils.isEmpty(ReadableMapConverter.getString(readableMap, "seriesEndpoint"))
                ? "seriesEndpoint"
                : "endpoint";
        final String endpoint = ReadableMapConverter.getString(readableMap, endpointKey);
        final String sectionNavigation = ReadableMapConverter.getString(readableMap, "sectionNavigation");

        // A season of Integer.MIN_VALUE is treated as absent, so seasonNumber is tried next. If
        // that also gives MIN_VALUE, the value is passed to the builder unchanged.
        int season = ReadableMapConverter.getInt(readableMap, "season");
        if (season == Integer.MIN_VALUE) {
            season = ReadableMapConverter.getInt(readableMap, "seasonNumber");
        }

        // Same fallback as for the season, going from episode to episodeNumber.
        int episode = ReadableMapConverter.getInt(readableMap, "episode");
        if (episode == Integer.MIN_VALUE) {
            episode = ReadableMapConverter.getInt(readableMap, "episodeNumber");
        }

        final String longSynopsis = ReadableMapConverter.getString(readableMap, "synopsisLong");
        final String channelLogoUrl = ReadableMapConverter.getString(readableMap, "channelImageUrl");
        final String channelLogoAltUrl = ReadableMapConverter.getString(readableMap, "channelImageUrlAlt");
        final String portraitUrl = ReadableMapConverter.getString(readableMap, "portraitUrl");
        final String landscapeUrl = ReadableMapConverter.getString(readableMap, "landscapeUrl");
        final ColorPalette colorPalette = ColorPaletteConverter.fromMap(readableMap, "colorPalette");
        final String certificate = ReadableMapConverter.getString(readableMap, "certificate");
        final String seasonsAsString = ReadableMapConverter.getString(readableMap, "seasonsAsString");
        final String episodesAsString = ReadableMapConverter.getString(readableMap, "episodesAsString");
        final String identifier = ReadableMapConverter.getString(readableMap, "identifier");
        final String classification = ReadableMapConverter.getString(readableMap, "classification");
        final String providerSeriesId = ReadableMapConverter.getString(readableMap, "seriesUuid");
        final List<String> privacyRestrictions = ReactArraysKt.getStringList(readableMap, "privacyRestrictions");

        return DetailsItem.builder()
                .title(title)
                .endpoint(endpoint)
                .type(pdpType)
                .sectionNavigation(sectionNavigation)
                .seasonNumber(season)
                .episodeNumber(episode)
                .synopsisLong(longSynopsis)
                .channelImageUrl(channelLogoUrl)
                .channelImageUrlAlt(channelLogoAltUrl)
                .portraitUrl(portraitUrl)
                .landscapeUrl(landscapeUrl)
                .colorPalette(colorPalette)
                .certificate(certificate)
                .seasonsAsString(seasonsAsString)
                .episodesAsString(episodesAsString)
                .identifier(identifier)
                .classification(classification)
                .seriesUuid(providerSeriesId)
                .privacyRestrictions(privacyRestrictions)
                .build();
    }

    /**
     * Builds a KidsItem. Its image comes from categoryImageUrl rather than the portrait or
     * landscape URLs that toDetailsItem reads.
     */
    public static KidsItem toKidsItem(final ReadableMap readableMap) {
        final String title = ReadableMapConverter.getString(readableMap, "title");

        //Even if the readableMap has this key, we cannot trust that it really holds an object
        final String endpointKey = (readableMap.hasKey("seriesEndpoint")
                && readableMap.getString("seriesEndpoint") != null)
                ? "seriesEndpoint" : "endpoint";

        // Unlike toDetailsItem, only a null seriesEndpoint is rejected here. An empty string still
        // selects the seriesEndpoint key, so "" becomes the endpoint.
        final String endpoint = ReadableMapConverter.getString(readableMap, endpointKey);
        final String categoryImageUrl = ReadableMapConverter.getString(readableMap, "categoryImageUrl");
        final String channelLogoUrl = ReadableMapConverter.getString(readableMap, "channelImageUrl");
        // The int results are autoboxed into Integer and passed to the builder as they are, with
        // no fallback to the season or episode keys that toDetailsItem uses.
        final Integer episodeNumber = ReadableMapConverter.getInt(readableMap, "episodeNumber");
        final Integer seasonNumber = ReadableMapConverter.getInt(readableMap, "seasonNumber");
        final String classification = ReadableMapConverter.getString(readableMap, "classification");
        final String channelName = ReadableMapConverter.getString(readableMap, "channelName");
        final String sectionNavigation = ReadableMapConverter.getString(readableMap, "sectionNavigation");
        final ArrayList<String> privacyRestrictions = ReactArraysKt.getStringList(readableMap, "privacyRestrictions");
        // Read straight from the map with no feature check, unlike the subtitles values in
        // ChannelConverter and SeriesItemConverter.
        final boolean hasSubtitles = ReadableMapConverter.getBoolean(readableMap, "hasSubtitles");

        return KidsItem.builder()
                .setTitle(title)
                .setEndpoint(endpoint)
                .setImageUrl(categoryImageUrl)
                .setChannelName(channelName)
                .setColorPalette(ColorPaletteConverter.fromMap(readableMap, "colorPalette"))
                .setChannelLogoUrl(channelLogoUrl)
                .setEpisodeNumber(episodeNumber)
                .setClassification(classification)
                .setSeasonNumber(seasonNumber)
                .setSectionNavigation(sectionNavigation)
                .setHasSubtitles(hasSubtitles)
                .setPrivacyRestrictions(privacyRestrictions)
                .build();
    }

    /**
     * The endpoint copied here is the one toDetailsItem already picked, so it may be the series
     * endpoint. Fields not listed keep their builder defaults. Series keeps these values under the
     * names Series.fromDto uses (the title as slug, the long synopsis as director, the channel
     * images as title and id, the landscape image as genre, seasonsAsString as year, the
     * classification as country, the endpoint as creator, the series uuid as cast).
     */
    public static Series toSeries(DetailsItem detailsItem) {
        // Only getters of the given DetailsItem are used, so the result reflects the item as it
        // was built, including the endpoint fallback, not the raw map.
        return Series.builder()
                .setSlug(detailsItem.getTitle())
                .setDirector(detailsItem.getSynopsisLong())
                .setTitle(detailsItem.getChannelImageUrl())
                .setId(detailsItem.getChannelImageUrlAlt())
                .setGenre(detailsItem.getLandscapeUrl())
                .setCertificate(detailsItem.getCertificate())
                .setYear(detailsItem.getSeasonsAsString())
                .episodesAsString(detailsItem.getEpisodesAsString())
                .setCountry(detailsItem.getClassification())
                .setCreator(detailsItem.getEndpoint())
                .setCast(detailsItem.getSeriesUuid())
                .build();
    }

    /**
     * Expects one programme map that also carries its channel's fields, so channelName,
     * serviceKey, nowAndNextUrl and linkedHDChannel are read at the same level as the programme.
     * Unlike toChannels, isNow comes from the map, and hasSubtitles is used as read, without the
     * linear subtitles feature check.
     */
    public static WatchLiveItem toWatchLiveItem(final ReadableMap readableMap) {
        final String channelName = ReadableMapConverter.getString(readableMap, "channelName");
        final String classification = ReadableMapConverter.getString(readableMap, "classification");
        final boolean hasSubtitles = ReadableMapConverter.getBoolean(readableMap, "hasSubtitles");
        final String nowAndNextUrl = ReadableMapConverter.getString(readableMap, "nowAndNextUrl");
        final String serviceKey = ReadableMapConverter.getString(readableMap, "serviceKey");
        final HDStreamFormatLinear hdStreamFormatLinear = StreamFormatConverter.toHdLinearFormat(readableMap);
        final boolean isNow = ReadableMapConverter.getBoolean(readableMap, "isNow");

        return ChannelConverter.buildWatchLiveItem(
                readableMap, channelName, classification, hasSubtitles,
                nowAndNextUrl, serviceKey, hdStreamFormatLinear, isNow);
    }
}
