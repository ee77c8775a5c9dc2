/*
 * Maps three sources into KidsItem objects through KidsItem's builder: catalogue items, live
 * channels and episodes. Each public method walks its list in order and hands every element to a
 * private per-item mapper, so the result has one item per input, duplicates included. Only
 * fromCatalogItems accepts a null list; the other two loop over theirs directly and throw
 * NullPointerException on null. The channel and episode mappers turn missing strings into "" and
 * missing palettes into an empty-built ColorPalette, while the catalogue mapper copies its fields
 * as they come.
 */
package com.selnelix.util;

import android.net.Uri;
import android.text.TextUtils;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.Episode;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.WatchLiveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the kids page's catalogue items and live channels, and a kids series' episodes, into the
 * items its rails show.
 */
public final class KidsItemMapper {

    private KidsItemMapper() {
    }

    /**
     * A null list yields a new empty list rather than null; a null element is not skipped and
     * throws NullPointerException in fromCatalogItem.
     */
    public static List<KidsItem> fromCatalogItems(final List<CatalogItem> catalogItems) {
        final List<KidsItem> kidsItems = new ArrayList<>();
        if (catalogItems == null) {
            return kidsItems;
        }
        for (CatalogItem catalogItem : catalogItems) {
            kidsItems.add(fromCatalogItem(catalogItem));
        }
        return kidsItems;
    }

    /**
     * A series tile opens its series, so its series endpoint wins over the item's own endpoint.
     */
    private static KidsItem fromCatalogItem(final CatalogItem item) {
        // TextUtils.isEmpty treats null and "" alike, so a series endpoint of either kind falls
        // back to the item's own endpoint; e.g. series "" and item "/a" give "/a".
        final String endpoint = TextUtils.isEmpty(item.getSeriesEndpoint()) ? item.getEndpoint() : item.getSeriesEndpoint();
        // Both the plain channel logo and the dark HD logo take the dark logo URL, and the
        // provider variant id takes the provider series id; nothing is defaulted, so nulls from
        // the item reach the builder unchanged.
        return KidsItem.builder()
                .setEndpoint(endpoint)
                .setTitle(item.getTitle())
                .setSeriesName(item.getSeriesName())
                .setImageUrl(item.getLandscapeImageUrl())
                .setChannelLogoUrl(item.getChannelLogoUrlDark())
                .setChannelLogoLightUrlHd(item.getChannelLogoUrlLight())
                .setChannelLogoDarkUrlHd(item.getChannelLogoUrlDark())
                .setHasSubtitles(item.hasSubtitles())
                .setChannelLogoHeightPercentage(item.getChannelLogoHeightPercentage())
                .setChannelLogoPdpHeightPercentage(item.getChannelLogoPdpHeightPercentage())
                .setContentId(item.getContentId())
                .setColorPalette(item.getColorPalette())
                .setCertification(item.getCertificate())
                .setChannelName(item.getChannelName())
                .setDateTime(item.getDate())
                .setStartOfCredits(item.getStartOfCredits())
                .setStartTimeSeconds(item.getStartTimeSeconds())
                .setClassification(item.getClassification())
                .setDurationSeconds(item.getDurationSeconds())
                .setEpisodeNumber(item.getEpisodeNumber())
                .setSeasonNumber(item.getSeasonNumber())
                .setProgress(item.getProgress())
                .setDownloadable(item.isDownloadable())
                .setProviderVariantId(item.getProviderSeriesId())
                .setSectionNavigation(item.getSectionNavigation())
                .setPrivacyRestrictions(item.getPrivacyRestrictions())
                .setHdStreamFormatVod(item.getHdStreamFormatVod())
                .setHdStreamFormatLinear(item.getHdStreamFormatLinear())
                .setProgrammeId(item.getProgramUuid())
                .build();
    }

    /**
     * Unlike fromCatalogItems there is no null guard: a null list throws NullPointerException in
     * the loop.
     */
    public static List<KidsItem> fromChannels(final List<Channel> channels) {
        final List<KidsItem> kidsItems = new ArrayList<>();
        for (Channel channel : channels) {
            kidsItems.add(fromChannel(channel));
        }
        return kidsItems;
    }

    /**
     * A live tile shows the programme on air now: its content id is the channel's service key and
     * its endpoint the channel's now-and-next URL, as the player reads a kids linear item.
     */
    private static KidsItem fromChannel(final Channel channel) {
        // The programme on air now, or null; the branch below fills defaults for the null case.
        final WatchLiveItem now = channel.getNow();
        // Picks the first palette present: the channel's, then the programme's, then an
        // empty-built one, so the tile never holds a null palette; e.g. a channel without a
        // palette whose programme has palette P gets P.
        final ColorPalette colorPalette = channel.getColorPalette() != null ? channel.getColorPalette()
                : now != null && now.getColorPalette() != null ? now.getColorPalette()
                : ColorPalette.builder().build();
        // Fields shared by both cases: the title falls back from programme title to channel name
        // to "", the plain and light logos use the channel's alt image while the dark one comes
        // from the programme, and season and episode start at zero and are set again below when a
        // programme exists.
        final KidsItem.Builder builder = KidsItem.builder()
                .setEndpoint(channel.getNowAndNextUrl())
                .setTitle(now != null && now.getTitle() != null ? now.getTitle() : nonNull(channel.getChannelName()))
                .setChannelLogoUrl(channel.getChannelImageUrlAlt())
                .setChannelLogoLightUrlHd(channel.getChannelImageUrlAlt())
                .setChannelLogoDarkUrlHd(now != null ? now.getChannelImageUrl() : null)
                .setChannelLogoHeightPercentage(channel.getChannelLogoHeightPercentage())
                .setChannelLogoPdpHeightPercentage(channel.getChannelLogoHeightPercentage())
                .setContentId(channel.getServiceKey())
                .setColorPalette(colorPalette)
                .setChannelName(nonNull(channel.getChannelName()))
                .setStartOfCredits(0)
                .setEpisodeNumber(0)
                .setSeasonNumber(0)
                .setProgress(0)
                .setDownloadable(false)
                .setSectionNavigation("")
                .setHdStreamFormatLinear(channel.getHdStreamFormatLinear());
        // Without a programme the remaining fields get false, 0 or "", and image, certification,
        // date, programme id and VOD stream format are not set at all.
        if (now == null) {
            return builder.setHasSubtitles(false)
                    .setStartTimeSeconds(0)
                    .setDurationSeconds(0)
                    .setClassification("")
                    .setProviderVariantId("")
                    .build();
        }
        // Only a live tile sets the player's episode title, here to the programme title;
        // classification and provider variant id pass through nonNull.
        return builder.setPlayerTitleForEpisode(now.getTitle())
                .setImageUrl(now.getBackgroundUrl())
                .setHasSubtitles(now.hasSubtitles())
                .setCertification(now.getCertificate())
                .setDateTime(now.getDateTime())
                .setStartTimeSeconds(now.getStartTimeInSeconds())
                .setDurationSeconds(now.getDurationInSeconds())
                .setClassification(nonNull(now.getClassification()))
                .setProviderVariantId(nonNull(now.getProviderVariantId()))
                .setSeasonNumber(now.getSeasonNumber())
                .setEpisodeNumber(now.getEpisodeNumber())
                .setHdStreamFormatVod(now.getHdStreamFormatVod())
                .setProgrammeId(now.getProgrammeId())
                .build();
    }

    /**
     * One logo Uri serves every episode; there is no guard on the list, so null throws
     * NullPointerException.
     */
    public static List<KidsItem> fromEpisodes(final List<Episode> episodes, final Uri channelLogo) {
        final List<KidsItem> kidsItems = new ArrayList<>();
        for (Episode episode : episodes) {
            kidsItems.add(fromEpisode(episode, channelLogo));
        }
        return kidsItems;
    }

    /**
     * An episode tile of the kids details grid plays and downloads the episode itself, under the
     * series' channel logo.
     */
    private static KidsItem fromEpisode(final Episode episode, final Uri channelLogo) {
        // Logo height percentages and start time are fixed at 0 and section navigation at "", and
        // a null logo Uri leaves the logo URL null instead of the text "null".
        return KidsItem.builder()
                .setEndpoint(episode.endpoint())
                .setTitle(nonNull(episode.title()))
                .setImageUrl(episode.landscapeUrl())
                .setChannelLogoUrl(channelLogo == null ? null : channelLogo.toString())
                .setHasSubtitles(episode.hasSubtitles())
                .setChannelLogoHeightPercentage(0)
                .setChannelLogoPdpHeightPercentage(0)
                .setContentId(episode.contentId())
                .setColorPalette(episode.colorPalette() != null ? episode.colorPalette() : ColorPalette.builder().build())
                .setChannelName(nonNull(episode.channelName()))
                .setStartOfCredits(episode.startOfCredits())
                .setStartTimeSeconds(0)
                .setClassification(nonNull(episode.classification()))
                .setDurationSeconds(episode.durationSeconds())
                .setEpisodeNumber(episode.episodeNumber())
                .setSeasonNumber(episode.seasonNumber())
                .setProgress(episode.progress())
                .setDownloadable(episode.downloadable())
                .setProviderVariantId(nonNull(episode.providerVariantId()))
                .setSectionNavigation("")
                .setHdStreamFormatVod(episode.streamFormat())
                .build();
    }

    /**
     * Maps null to "" and returns any other string, the empty one included, unchanged.
     */
    private static String nonNull(final String value) {
        return value == null ? "" : value;
    }
}
