/*
 * Builds the player's VideoMetaData from each content source the app hands to playback: downloaded
 * and offline assets, catalogue, series, kids, My TV and recommendation items, TV guide listings,
 * live channels, React Native maps, rail data and Cast MediaInfo. Each public method except
 * applyWatchLive starts from VideoMetaData.builderWithDefaults(), copies fields from its source
 * onto builder setters, and calls build(); applyWatchLive instead overlays live fields on an
 * existing object through toBuilder(). The dispatchers fromMap and fromPlayable pick a linear or
 * VOD mapper by content type. The helpers findAssetType and resolveSection turn type strings and
 * classifications into a device profile and a PlayerTheme, whose flags are copied into setTrailer
 * and setPlayable. The static title resolver is the class's one piece of shared state.
 */
package com.selnelix.player;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.images.WebImage;
import com.selnelix.cast.CastHelper;
import com.selnelix.cast.metadata.CastMetadataConverter;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.data.converter.ColorPaletteConverter;
import com.selnelix.data.converter.StreamFormatConverter;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.MediaMetadataContainer;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.domain.tvguide.model.TvGuideListingData;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.player.tracks.MyTvItemTitleResolver;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.ui.PlayerTheme;
import com.selnelix.util.ReactArraysKt;
import com.selnelix.util.ReadableMapConverter;
import com.selnelix.util.PdpPlayerComponents;
import com.selnelix.view.model.LinearViewModel;
import com.bratevel.data.downloads.OfflineItem;
import com.bratevel.content.RailData;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stateless mapper made only of static methods; callers use it as VideoMetaDataMapper.fromX(...)
 * and never need an instance.
 */
public final class VideoMetaDataMapper {

    /**
     * One resolver shared by every call; of the methods here only fromMyTvItem uses it, to build
     * episode subtitles.
     */
    private static final MyTvItemTitleResolver resolver = new MyTvItemTitleResolver();

    /**
     * Maps a downloaded asset for offline playback, taking most fields from its
     * DownloadAssetMetadata and the licence and file details from the wrapping
     * DownloadContentInfo.
     */
    public static VideoMetaData fromDownload(DownloadContentInfo downloadContentInfo) {
        // Metadata, licence info and file info are all dereferenced without null checks, so the
        // download record must be complete.
        final DownloadAssetMetadata metadata = downloadContentInfo.getMetadata();
        // The palette is rebuilt from three stored colour values, because the download metadata
        // keeps the colours separately rather than as a ColorPalette.
        final ColorPalette colorPalette = ColorPalette.builder()
                .setPrimaryColor(metadata.getPrimaryColor())
                .setSecondaryColor(metadata.getSecondaryColor())
                .setTertiaryColor(metadata.getTertiaryColor())
                .build();
        // The "KIDS" literal is compared first, so a null classification does not throw and falls
        // through to the regular theme; the match is exact and case-sensitive, so "Kids" also
        // yields REGULAR.
        final PlayerTheme playerTheme = "KIDS".equals(metadata.getClassification()) ? PlayerTheme.KIDS : PlayerTheme.REGULAR;
        // Season and episode numbers of -1 become empty strings and any other value its decimal
        // text, so season 3 gives "3" and -1 gives "". Empty or null endpoint, series endpoint,
        // channel name and series title all become "". The KIDS theme alone turns setFullscreen
        // on, and the start of credits is cast to long, which drops any fractional part.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(metadata.getTitle())
                .backgroundUrl(metadata.getBackgroundUrl())
                .setColorPalette(colorPalette)
                .setAssetId(metadata.getContentId())
                .licenseExpiry(downloadContentInfo.getLicenseInfo().getExpiry())
                .setTitleId(metadata.getSeasonNumber() == -1 ? "" : String.valueOf(metadata.getSeasonNumber()))
                .setEpisodeNumber(metadata.getEpisodeNumber() == -1 ? "" : String.valueOf(metadata.getEpisodeNumber()))
                .setCoverUrl(metadata.getPlayerTitle())
                .downloadFilePath(downloadContentInfo.getFileInfo().getFilePath())
                .channelImageUrlAlt(metadata.getChannelImageUrlAlt())
                .setRating(metadata.getCertificate())
                .setBrandName(metadata.getClassification())
                .setColorPalette(colorPalette)
                .downloadFileId(downloadContentInfo.getFileInfo().getFileId())
                .remainingPlays(downloadContentInfo.getLicenseInfo().getRemainingPlays())
                .setVideoType(PlayerContentType.DOWNLOADS)
                .setTrailer(Boolean.valueOf(playerTheme.getTheme().getAutoPlayOnBinge()))
                .setPlayable(Boolean.valueOf(playerTheme.getTheme().getShowNba()))
                .setFullscreen(Boolean.valueOf(playerTheme == PlayerTheme.KIDS))
                .setSeriesName(TextUtils.isEmpty(metadata.getEndpoint()) ? "" : metadata.getEndpoint())
                .seriesEndpoint(TextUtils.isEmpty(metadata.getSeriesEndpoint()) ? "" : metadata.getSeriesEndpoint())
                .setBackgroundUrl(TextUtils.isEmpty(metadata.getChannelName()) ? "" : metadata.getChannelName())
                .setLogoUrl(TextUtils.isEmpty(metadata.getSeriesTitle()) ? "" : metadata.getSeriesTitle())
                .setStartTime((long) metadata.getStartOfCredits())
                .build();
    }

    /**
     * Maps one episode of a series; the series name, section navigation, palette and series
     * endpoint come from the caller because a SeriesItem alone does not supply them here.
     */
    public static VideoMetaData fromSeriesItem(final SeriesItem seriesItem,
                                                     final String seriesName,
                                                     final String sectionNavigation,
                                                     final ColorPalette colorPalette,
                                                     final String seriesEndpoint) {
        // The theme is always REGULAR, whatever the item's classification. Season and episode
        // numbers go through String.valueOf without any sentinel check, so a season of -1 is kept
        // as "-1". The caller's seriesName goes to setLogoUrl and sectionNavigation to
        // setDescription, and the device profile is always TYPE_ASSET_EPISODE.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(seriesItem.getTitle())
                .setCoverUrl(seriesItem.getPlayerTitle())
                .setLogoUrl(seriesName)
                .setAssetId(seriesItem.getContentId())
                .setServiceKey(seriesItem.getProviderVariantId())
                .setSeriesName(seriesItem.getEndpoint())
                .seriesEndpoint(seriesEndpoint)
                .setServiceKey(seriesItem.getProviderVariantId())
                .setRating(seriesItem.getCertificate())
                .setBackgroundUrl(seriesItem.getChannelName())
                .setVideoType(PlayerContentType.VOD_OTT)
                .setDescription(sectionNavigation)
                .setDeviceProfile(ContentType.TYPE_ASSET_EPISODE)
                .setBrandName(seriesItem.getClassification())
                .setTitleId(String.valueOf(seriesItem.getSeasonNumber()))
                .setEpisodeNumber(String.valueOf(seriesItem.getEpisodeNumber()))
                .setBackgroundUrl(seriesItem.getChannelName())
                .setColorPalette(colorPalette)
                .setTrailer(Boolean.valueOf(PlayerTheme.REGULAR.getTheme().getAutoPlayOnBinge()))
                .setPlayable(Boolean.valueOf(PlayerTheme.REGULAR.getTheme().getShowNba()))
                .backgroundUrl(seriesItem.getBackgroundUrl())
                .channelImageUrlAlt(seriesItem.getChannelImageUrlAlt())
                .setStartTime((long) seriesItem.getStartOfCredits())
                .hdStreamFormat(seriesItem.getHdStreamFormat())
                .setOnAir(seriesItem.hasSubtitles())
                .setImageUrl(seriesItem.getShortDescription())
                .setPlayerUrl(seriesItem.getSynopsisLong())
                .setSynopsis(seriesItem.getGenres())
                .setSlug(seriesItem.getReleaseYear())
                .setGenre(seriesItem.getRatingPercentage())
                .setTrailerUrl(seriesItem.getFilteredRatingPercentage())
                .programmeUuid(seriesItem.getProgrammeUuid())
                .setTags(seriesItem.getPrivacyRestrictions())
                .build();
    }

    /**
     * Maps a saved My TV entry, which may be either an episode or a standalone programme; the
     * catalogue item type decides which fields are filled.
     */
    public static VideoMetaData fromMyTvItem(final MyTvItem myTvItem) {
        // Read once so that the null-or-empty check and the fallback below use the same value.
        final String seriesEndpoint = myTvItem.getSeriesEndpoint();
        // TextUtils.equals is null-safe, so a missing catalogue type simply counts as not an
        // episode.
        final boolean isEpisodeFrom = TextUtils.equals(myTvItem.getCatalogItemType(), ContentType.TYPE_ASSET_EPISODE.getValue());
        // The subtitle comes from the shared resolver only when both episode and season are above
        // zero (season 2, episode 5 uses the resolver; season 0, episode 5 uses the plain title).
        // For non-episodes the logo URL, season and episode are set to null, and the profile is
        // TYPE_ASSET_PROGRAMME. The series endpoint falls back to the item's endpoint when null or
        // empty. Null certificate, brief synopsis, long synopsis and programme UUID become "".
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(myTvItem.getEpisodeNumber() > 0 && myTvItem.getSeasonNumber() > 0 ? resolver.getTitle(myTvItem) : myTvItem.getTitle())
                .setCoverUrl(myTvItem.getPlayerTitleForEpisode())
                .setLogoUrl(isEpisodeFrom ? myTvItem.getTitle() : null)
                .setAssetId(myTvItem.getIdentifier())
                .setServiceKey(myTvItem.getProviderVariantId())
                .setSeriesName(myTvItem.getEndpoint())
                .seriesEndpoint((seriesEndpoint == null) || seriesEndpoint.isEmpty() ? myTvItem.getEndpoint() : seriesEndpoint)
                .setVideoType(PlayerContentType.VOD_OTT)
                .setDescription(myTvItem.getSectionNavigation())
                .setDeviceProfile(isEpisodeFrom ? ContentType.TYPE_ASSET_EPISODE : ContentType.TYPE_ASSET_PROGRAMME)
                .backgroundUrl(myTvItem.getLandscapeImage())
                .setBackgroundUrl(myTvItem.getChannelName())
                .channelImageUrlAlt(myTvItem.getChannelImageUrlAlt())
                .setBrandName(myTvItem.getClassification())
                .setBackgroundUrl(myTvItem.getChannelName())
                .setTitleId(isEpisodeFrom ? String.valueOf(myTvItem.getSeasonNumber()) : null)
                .setEpisodeNumber(isEpisodeFrom ? String.valueOf(myTvItem.getEpisodeNumber()) : null)
                .setColorPalette(myTvItem.getColorPalette())
                .setStartTime((long) myTvItem.getStartOfCredits())
                .hdStreamFormat(myTvItem.getHdStreamFormatVod())
                .setOnAir(myTvItem.isSubtitlesAvailable())
                .setRating(myTvItem.getCertificate() != null ? myTvItem.getCertificate() : "")
                .setImageUrl(myTvItem.getSynopsisBrief() != null ? myTvItem.getSynopsisBrief() : "")
                .setPlayerUrl(myTvItem.getSynopsisLong() != null ? myTvItem.getSynopsisLong() : "")
                .setGenre(myTvItem.getRatingPercentage())
                .setTrailerUrl(myTvItem.getFilteredRatingPercentage())
                .setAudioUrl(myTvItem.getRatingIconUrl())
                .programmeUuid(myTvItem.getProgrammeUuid() != null ? myTvItem.getProgrammeUuid() : "")
                .setTags(myTvItem.getPrivacyRestrictions())
                .build();
    }

    /**
     * Maps a recommendation rail entry to VOD playback metadata.
     */
    public static VideoMetaData fromRecommendation(final Recommendation recommendation) {
        // The primary id wins whenever it is non-empty; the fallback id is used only when it is
        // null or "".
        final String primaryContentId = recommendation.getId();
        // For example an id of "" with a fallback of "abc" plays "abc", while an id of "xyz" plays
        // "xyz" whatever the fallback is.
        final String contentId = primaryContentId == null || primaryContentId.isEmpty()
                ? recommendation.getFallbackContentId()
                : primaryContentId;
        // Null-safe comparison; a missing content type maps to the programme profile below.
        final boolean isEpisodeFrom = TextUtils.equals(recommendation.getContentType(), ContentType.TYPE_ASSET_EPISODE.getValue());
        // Episodes get the TYPE_CATALOGUE_SERIES profile, not TYPE_ASSET_EPISODE, and the deep
        // link is passed to setSeriesName. The certificate is written to both setBrandName and
        // setRating, so the brand name here never reflects a classification.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(recommendation.getTitle())
                .backgroundUrl(recommendation.getImageUrl())
                .setSeriesName(recommendation.getDeepLink())
                .setAssetId(contentId)
                .setServiceKey(recommendation.getProviderVariantId())
                .setBackgroundUrl(recommendation.getChannelName())
                .setDeviceProfile(isEpisodeFrom ? ContentType.TYPE_CATALOGUE_SERIES : ContentType.TYPE_ASSET_PROGRAMME)
                .setVideoType(PlayerContentType.VOD_OTT)
                .setBrandName(recommendation.getCertificate())
                .setRating(recommendation.getCertificate())
                .setColorPalette(recommendation.getColorPalette())
                .setOnAir(recommendation.hasSubtitles())
                .setGenre(recommendation.getRatingPercentage())
                .setTrailerUrl(recommendation.getFilteredRatingPercentage())
                .setAudioUrl(recommendation.getRatingIconUrl())
                .programmeUuid(recommendation.getProgrammeUuid())
                .setTags(recommendation.getPrivacyRestrictions())
                .build();
    }

    /**
     * Maps a kids item for on-demand playback, always with the KIDS theme regardless of the item's
     * own classification.
     */
    public static VideoMetaData fromKidsItem(final KidsItem kidsItem) {
        // setFullscreen is hard-wired to true and the trailer and playable flags come from the
        // KIDS theme. The profile is always TYPE_CATALOGUE_SERIES, and the season and episode
        // numbers are converted with String.valueOf without any sentinel handling.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(kidsItem.getTitle())
                .setCoverUrl(kidsItem.getPlayerTitleForEpisode())
                .setSeriesName(kidsItem.getEndpoint())
                .setAssetId(kidsItem.getContentId())
                .setServiceKey(kidsItem.getProviderVariantId())
                .setBackgroundUrl(kidsItem.getChannelName())
                .setVideoType(PlayerContentType.VOD_OTT)
                .setRating(kidsItem.getCertification())
                .setBrandName(kidsItem.getClassification())
                .setTrailer(Boolean.valueOf(PlayerTheme.KIDS.getTheme().getAutoPlayOnBinge()))
                .setPlayable(Boolean.valueOf(PlayerTheme.KIDS.getTheme().getShowNba()))
                .setFullscreen(true)
                .setDeviceProfile(ContentType.TYPE_CATALOGUE_SERIES)
                .setColorPalette(kidsItem.getColorPalette())
                .channelImageUrlAlt(kidsItem.getChannelImageUrlAlt())
                .setStartTime((long) kidsItem.getStartOfCredits())
                .setTitleId(String.valueOf(kidsItem.getSeasonNumber()))
                .setLogoUrl(kidsItem.getSeriesName())
                .setEpisodeNumber(String.valueOf(kidsItem.getEpisodeNumber()))
                .backgroundUrl(kidsItem.getBackgroundUrl())
                .hdStreamFormat(kidsItem.getHdStreamFormatVod())
                .setOnAir(kidsItem.getHasSubtitles())
                .build();
    }

    /**
     * Maps a live channel entry to linear playback; sectionNavigation comes from the caller
     * because the item does not carry it.
     */
    public static VideoMetaData fromWatchLiveItem(final WatchLiveItem watchLiveItem, final String sectionNavigation) {
        // The channel's service key goes through serviceKey(), not setServiceKey, which the VOD
        // mappers use for the provider variant id. The now-and-next URL is passed to
        // setAnalyticsId, and the start time and duration stay in seconds as the item reports
        // them.
        return VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setSubtitle(watchLiveItem.getTitle())
                .serviceKey(watchLiveItem.getServiceKey())
                .setBackgroundUrl(watchLiveItem.getChannelName())
                .setBrandName(watchLiveItem.getClassification())
                .setColorPalette(watchLiveItem.getColorPalette())
                .setAnalyticsId(watchLiveItem.getNowAndNextUrl())
                .setDescription(sectionNavigation)
                .setAssetId(watchLiveItem.getContentId())
                .setRating(watchLiveItem.getParentalRatingCode())
                .hdStreamFormat(watchLiveItem.getHdStreamFormatLinear())
                .backgroundUrl(watchLiveItem.getBackgroundUrl())
                .channelImageUrlAlt(watchLiveItem.getChannelImageUrlAlt())
                .startTimeInSeconds(watchLiveItem.getStartTimeInSeconds())
                .durationInSeconds(watchLiveItem.getDurationInSeconds())
                .programmeId(watchLiveItem.getProgrammeId())
                .setDeviceProfile(ContentType.TYPE_WATCH_LIVE)
                .setTitleId(String.valueOf(watchLiveItem.getSeasonNumber()))
                .setEpisodeNumber(String.valueOf(watchLiveItem.getEpisodeNumber()))
                .setOnAir(watchLiveItem.hasSubtitles())
                .programmeUuid(watchLiveItem.getProgrammeUuid())
                .build();
    }

    /**
     * Maps a TV guide listing to on-demand playback, as opposed to fromDomainLinearAsset, which
     * plays the same kind of entry live.
     */
    public static VideoMetaData fromDomainAsset(final TvGuideListingData entry) {
        // The tertiary colour is taken from the primary-for-dark-background value, because the
        // listing exposes no separate tertiary colour.
        final ColorPalette colorPalette = ColorPalette.builder()
                .setPrimaryColor(entry.getPrimaryColor())
                .setSecondaryColor(entry.getSecondaryColor())
                .setTertiaryColor(entry.getPrimaryForDarkBackgroundColor())
                .build();
        // Any episode number above zero selects the episode profile; 0 or a negative value selects
        // the programme profile even if a season number is present.
        return VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.VOD_OTT)
                .setSubtitle(entry.getTitle())
                .setAssetId(entry.getContentId())
                .setBrandName(entry.getClassification())
                .backgroundUrl(entry.getBackgroundUrl())
                .channelImageUrlAlt(entry.getChannelLogoUrlDark())
                .setRating(entry.getCertificate())
                .setOnAir(entry.hasSubtitles())
                .setServiceKey(entry.getProviderVariantId())
                .programmeId(entry.getProgrammeId())
                .setTitleId(String.valueOf(entry.getSeasonNumber()))
                .setEpisodeNumber(String.valueOf(entry.getEpisodeNumber()))
                .setDeviceProfile(entry.getEpisodeNumber() > 0 ? ContentType.TYPE_ASSET_EPISODE : ContentType.TYPE_ASSET_PROGRAMME)
                .setColorPalette(colorPalette)
                .build();
    }

    // Returns the first asset type whose value prefixes the given type string.
    private static ContentType findAssetType(final String type) {
        // A null type skips the loop and yields TYPE_UNKNOWN instead of throwing.
        if (type != null) {
            // Enum values are tried in declaration order, so if one value is a prefix of another,
            // whichever is declared first wins.
            for (final ContentType contentType : ContentType.values()) {
                // This is a prefix test, not an equality test, so a type string with a suffix
                // after a known value still resolves to that value.
                if (type.startsWith(contentType.getValue())) {
                    // Returns on the first match, so the later constants are never consulted.
                    return contentType;
                }
            }
        }
        // Reached for a null type or for one that no enum value prefixes.
        return ContentType.TYPE_UNKNOWN;
    }

    /**
     * Maps a TV guide listing to live playback on its channel.
     */
    public static VideoMetaData fromDomainLinearAsset(final TvGuideListingData entry) {
        // Built the same way as in fromDomainAsset, so both playback paths of a listing show the
        // same colours.
        final ColorPalette colorPalette = ColorPalette.builder()
                .setPrimaryColor(entry.getPrimaryColor())
                .setSecondaryColor(entry.getSecondaryColor())
                .setTertiaryColor(entry.getPrimaryForDarkBackgroundColor())
                .build();
        // A listing without channel data gets a null analytics id instead of throwing.
        final String nowAndNextUrl = entry.getTvGuideChannelData() != null ? entry.getTvGuideChannelData().getNowAndNextUrl() : null;
        // The device profile is derived from the listing's raw type by prefix lookup, so an
        // unrecognised type becomes TYPE_UNKNOWN. The start time and duration are passed through
        // in seconds.
        return VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setSubtitle(entry.getTitle())
                .setBrandName(entry.getClassification())
                .setColorPalette(colorPalette)
                .setRating(entry.getCertificate())
                .serviceKey(entry.getServiceKey())
                .setOnAir(entry.hasSubtitles())
                .startTimeInSeconds(entry.getStartTimeSeconds())
                .durationInSeconds(entry.getDurationSeconds())
                .setDeviceProfile(findAssetType(entry.getType()))
                .setAnalyticsId(nowAndNextUrl)
                .build();
    }

    /**
     * Maps a bare channel, with no programme details, to live playback.
     */
    public static VideoMetaData fromChannel(final Channel channel,
                                            final ColorPalette colorPalette,
                                            final String sectionNavigation) {
        // sectionNavigation is written to both setDescription and setBrandName, and the channel
        // name goes to setBackgroundUrl; no title, asset id or timing is set, so those keep the
        // builder defaults.
        return VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .serviceKey(channel.getServiceKey())
                .setAnalyticsId(channel.getNowAndNextUrl())
                .channelImageUrlAlt(channel.getChannelImageUrlAlt())
                .setBackgroundUrl(channel.getChannelName())
                .setDescription(sectionNavigation)
                .setBrandName(sectionNavigation)
                .setColorPalette(colorPalette)
                .hdStreamFormat(channel.getHdStreamFormatLinear())
                .setDeviceProfile(ContentType.TYPE_WATCH_LIVE)
                .build();
    }

    /**
     * Maps the linear view model shown in the UI to live playback metadata.
     */
    public static VideoMetaData fromLinearViewModel(final LinearViewModel linearViewModel,
                                                    final String sectionNavigation) {
        // Fields are moved into setters whose names differ from their sources: the channel name to
        // both serviceKey and setBackgroundUrl, the description to channelImageUrlAlt, the
        // fallback title to setRating, the start time to setBrandName, the progress end to
        // durationInSeconds and isFree to setOnAir. Anyone changing these setters must trace both
        // ends.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(linearViewModel.getTitle())
                .serviceKey(linearViewModel.getChannelName())
                .setBackgroundUrl(linearViewModel.getChannelName())
                .channelImageUrlAlt(linearViewModel.getDescription())
                .backgroundUrl(linearViewModel.getImageUrl())
                .setRating(linearViewModel.getFallbackTitle())
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setDescription(sectionNavigation)
                .setBrandName(linearViewModel.getStartTime())
                .setAssetId(linearViewModel.getContentId())
                .startTimeInSeconds(linearViewModel.getStartTimeInSeconds())
                .durationInSeconds(linearViewModel.getProgressEnd())
                .programmeId(linearViewModel.getProgrammeId())
                .setAnalyticsId(linearViewModel.getNowAndNextUrl())
                .hdStreamFormat(linearViewModel.getStreamFormat())
                .setOnAir(linearViewModel.isFree())
                .setDeviceProfile(ContentType.TYPE_WATCH_LIVE)
                .build();
    }

    /**
     * Maps a kids item to live playback; unlike fromKidsItem it fills the linear fields and not
     * the VOD ones.
     */
    public static VideoMetaData fromKidsItemLinear(final KidsItem kidsItem) {
        // The content id is used as the service key and the endpoint as the analytics id, and the
        // stream format comes from the linear getter. As in fromKidsItem, fullscreen is forced on
        // and the flags come from the KIDS theme.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(kidsItem.getTitle())
                .setCoverUrl(kidsItem.getPlayerTitleForEpisode())
                .serviceKey(kidsItem.getContentId())
                .setBackgroundUrl(kidsItem.getChannelName())
                .programmeId(kidsItem.getProgrammeId())
                .setAnalyticsId(kidsItem.getEndpoint())
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setTrailer(Boolean.valueOf(PlayerTheme.KIDS.getTheme().getAutoPlayOnBinge()))
                .setPlayable(Boolean.valueOf(PlayerTheme.KIDS.getTheme().getShowNba()))
                .setFullscreen(true)
                .setBrandName(kidsItem.getClassification())
                .setRating(kidsItem.getCertification())
                .setColorPalette(kidsItem.getColorPalette())
                .channelImageUrlAlt(kidsItem.getChannelImageUrlAlt())
                .startTimeInSeconds(kidsItem.getStartTimeSeconds())
                .durationInSeconds(kidsItem.getDurationSeconds())
                .hdStreamFormat(kidsItem.getHdStreamFormatLinear())
                .setOnAir(kidsItem.getHasSubtitles())
                .backgroundUrl(kidsItem.getBackgroundUrl())
                .setDeviceProfile(ContentType.TYPE_WATCH_LIVE)
                .build();
    }

    /**
     * Maps a catalogue item to linear playback metadata.
     */
    public static VideoMetaData fromCatalogItem(final CatalogItem catalogItem) {
        // The video type is LINEAR_OTT for every catalogue item here, whatever its type; the
        // item's type is used only as the device profile, unchanged.
        return VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setSubtitle(catalogItem.getTitle())
                .backgroundUrl(catalogItem.getLandscapeImageUrl())
                .setBackgroundUrl(catalogItem.getChannelName())
                .setBrandName(catalogItem.getClassification())
                .setAssetId(catalogItem.getContentId())
                .setRating(catalogItem.getCertificate())
                .serviceKey(catalogItem.getServiceKey())
                .setOnAir(catalogItem.hasSubtitles())
                .startTimeInSeconds(catalogItem.getStartTimeSeconds())
                .durationInSeconds(catalogItem.getDurationSeconds())
                .setDeviceProfile(catalogItem.getType())
                .setSynopsis(catalogItem.getGenres())
                .setSlug(catalogItem.getYearOfRelease())
                .setTrailerUrl(catalogItem.getFilteredRatingPercentage())
                .setAudioUrl(catalogItem.getRatingIconUrl())
                .programmeUuid(catalogItem.getProgramUuid())
                .build();
    }

    /**
     * getType() must be non-null. The shortform check below tolerates null, but the isShortform call
     * dereferences it.
     */
    public static VideoMetaData fromCatalogItemPreviewable(final CatalogItem catalogItem) {
        // Theme selection uses equals against TYPE_ASSET_SHORTFORM, so only that exact constant
        // gets the SHORTFORM theme; any other type, null included, gets REGULAR.
        final PlayerTheme playerTheme = ContentType.TYPE_ASSET_SHORTFORM.equals(catalogItem.getType())
                ? PlayerTheme.SHORTFORM
                : PlayerTheme.REGULAR;
        // The two theme flags are read once and reused for setPlayable and setTrailer below.
        final boolean playerShowPlayoffs = playerTheme.getTheme().getShowNba();
        final boolean playerShowTrailerBar = playerTheme.getTheme().getAutoPlayOnBinge();
        // The video type is decided by isShortform() rather than by the equality above, so a type
        // for which isShortform() is true but which is not TYPE_ASSET_SHORTFORM plays as PREVIEW
        // with the REGULAR theme. The preview endpoint is set only by this catalogue mapper.
        return VideoMetaData.builderWithDefaults()
                .setVideoType(catalogItem.getType().isShortform()
                        ? PlayerContentType.PREVIEW
                        : PlayerContentType.VOD_OTT)
                .setSubtitle(catalogItem.getTitle())
                .backgroundUrl(catalogItem.getLandscapeImageUrl())
                .setImageUrl(catalogItem.getShortDescription())
                .setBackgroundUrl(catalogItem.getChannelName())
                .setBrandName(catalogItem.getClassification())
                .setAssetId(catalogItem.getContentId())
                .setColorPalette(catalogItem.getColorPalette())
                .setDeviceProfile(catalogItem.getType())
                .backgroundUrl(catalogItem.getLandscapeImageUrl())
                .channelImageUrlAlt(catalogItem.getChannelLogoUrlDark())
                .setTrailer(Boolean.valueOf(playerShowTrailerBar))
                .setPlayable(Boolean.valueOf(playerShowPlayoffs))
                .setSynopsis(catalogItem.getGenres())
                .setSlug(catalogItem.getYearOfRelease())
                .setTrailerUrl(catalogItem.getFilteredRatingPercentage())
                .setAudioUrl(catalogItem.getRatingIconUrl())
                .setRating(catalogItem.getCertificate())
                .programmeUuid(catalogItem.getProgramUuid())
                .previewEndpoint(catalogItem.getPreviewEndpoint())
                .setTags(catalogItem.getPrivacyRestrictions())
                .build();
    }

    /**
     * Maps a category rail entry to live playback; the palette comes from the caller.
     */
    public static VideoMetaData fromCategoriesItem(final CategoriesItem item, final ColorPalette colorPalette) {
        // The title is written to both setSubtitle and setBackgroundUrl, and the device profile
        // comes from a prefix lookup on the item's type, falling back to TYPE_UNKNOWN.
        return VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .serviceKey(item.getServiceKey())
                .setColorPalette(colorPalette)
                .setBrandName(item.getClassification())
                .setSubtitle(item.getTitle())
                .setBackgroundUrl(item.getTitle())
                .setDeviceProfile(findAssetType(item.getType()))
                .build();
    }

    /**
     * Maps a React Native map whose type is watch-live; every field is read by key, so the JS side
     * must use these exact key names.
     */
    private static VideoMetaData fromReadableMapLinear(final ReadableMap readableMap) {
        // providerVariantId and endpoint are read with the extra false argument, unlike the other
        // keys. "endpoint" feeds both setSeriesName and seriesEndpoint, and "description" feeds
        // both setImageUrl and setPlayerUrl. Season and episode are read as ints and turned into
        // text, and startOfCredits is read as a double and truncated to long.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(ReadableMapConverter.getString(readableMap, "title"))
                .setCoverUrl(ReadableMapConverter.getString(readableMap, "playerTitle"))
                .setAssetId(ReadableMapConverter.getString(readableMap, "contentId"))
                .setServiceKey(ReadableMapConverter.getString(readableMap, "providerVariantId", false))
                .setSeriesName(ReadableMapConverter.getString(readableMap, "endpoint", false))
                .seriesEndpoint(ReadableMapConverter.getString(readableMap, "endpoint"))
                .setRating(ReadableMapConverter.getString(readableMap, "certificate"))
                .backgroundUrl(ReadableMapConverter.getString(readableMap, "backgroundUrl"))
                .setDescription(ReadableMapConverter.getString(readableMap, "sectionNavigation"))
                .setDeviceProfile(ContentType.TYPE_WATCH_LIVE)
                .setBrandName(ReadableMapConverter.getString(readableMap, "classification"))
                .setStartTime((long) ReadableMapConverter.getDouble(readableMap, "startOfCredits"))
                .setBackgroundUrl(ReadableMapConverter.getString(readableMap, "channelName"))
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setTitleId(String.valueOf(ReadableMapConverter.getInt(readableMap, "seasonNumber")))
                .setEpisodeNumber(String.valueOf(ReadableMapConverter.getInt(readableMap, "episodeNumber")))
                .channelImageUrlAlt(ReadableMapConverter.getString(readableMap, "channelImageUrlAlt"))
                .setColorPalette(ColorPaletteConverter.fromMap(readableMap, "colorPalette"))
                .hdStreamFormat(StreamFormatConverter.toHdLinearFormat(readableMap))
                .setOnAir(ReadableMapConverter.getBoolean(readableMap, "hasSubtitles"))
                .serviceKey(ReadableMapConverter.getString(readableMap, "serviceKey"))
                .startTimeInSeconds(ReadableMapConverter.getInt(readableMap, "startTimeInSeconds"))
                .durationInSeconds(ReadableMapConverter.getInt(readableMap, "durationInSeconds"))
                .setImageUrl(ReadableMapConverter.getString(readableMap, "description"))
                .setPlayerUrl(ReadableMapConverter.getString(readableMap, "description"))
                .setAnalyticsId(ReadableMapConverter.getString(readableMap, "nowAndNextUrl"))
                .setSubtitleUrl(ReadableMapConverter.getString(readableMap, "channelLogoImageUrlTemplate"))
                .setSynopsis(ReadableMapConverter.getString(readableMap, "genres"))
                .setDirectorName(ReadableMapConverter.getString(readableMap, "genreList"))
                .setSynopsisText(ReadableMapConverter.getString(readableMap, "subGenreList"))
                .setRatingText(ReadableMapConverter.getString(readableMap, "accessChannel"))
                .build();
    }

    /**
     * Maps a React Native map for any non-live type to on-demand or shortform playback.
     */
    private static VideoMetaData fromReadableMapVod(final ReadableMap readableMap) {
        // The type string is dereferenced by equals two lines below, so the map must carry a
        // "type" value.
        final String type = ReadableMapConverter.getString(readableMap, "type");
        // The prefix lookup supplies the device profile and the theme input, while isEpisode below
        // uses an exact match, so the two can disagree for a type with a suffix.
        final ContentType contentType = findAssetType(type);
        // Exact comparison: only the episode value itself switches the subtitle, series endpoint
        // and logo keys.
        final boolean isEpisode = type.equals(ContentType.TYPE_ASSET_EPISODE.getValue());
        // Read once and used for both the theme and the brand name.
        final String classification = ReadableMapConverter.getString(readableMap, "classification");
        // Shortform wins over a KIDS classification inside resolveSection.
        final PlayerTheme playerTheme = resolveSection(contentType, classification);
        // The theme flags are read here so that setTrailer and setPlayable in the builder get the
        // same theme.
        final boolean playerShowTrailerBar = playerTheme.getTheme().getAutoPlayOnBinge();
        // Passed to setPlayable below.
        final boolean playerShowPlayoffs = playerTheme.getTheme().getShowNba();

        // Episodes take their subtitle from "episodeName", their series endpoint from
        // "seriesEndpoint" and their logo from "seriesName". Other types use "title" and
        // "endpoint" and get a null logo. The background image key is "landscapeUrl", unlike the
        // linear mapper's "backgroundUrl", and privacy restrictions are read as a string list.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(ReadableMapConverter.getString(readableMap, isEpisode
                        ? "episodeName"
                        : "title"))
                .setCoverUrl(ReadableMapConverter.getString(readableMap, "playerTitle"))
                .setAssetId(ReadableMapConverter.getString(readableMap, "contentId"))
                .setServiceKey(ReadableMapConverter.getString(readableMap, "providerVariantId", false))
                .setSeriesName(ReadableMapConverter.getString(readableMap, "endpoint", false))
                .seriesEndpoint(ReadableMapConverter.getString(readableMap, isEpisode
                        ? "seriesEndpoint"
                        : "endpoint"))
                .setRating(ReadableMapConverter.getString(readableMap, "certificate"))
                .backgroundUrl(ReadableMapConverter.getString(readableMap, "landscapeUrl"))
                .setDescription(ReadableMapConverter.getString(readableMap, "sectionNavigation"))
                .setDeviceProfile(contentType)
                .setBrandName(classification)
                .setStartTime((long) ReadableMapConverter.getDouble(readableMap, "startOfCredits"))
                .setBackgroundUrl(ReadableMapConverter.getString(readableMap, "channelName"))
                .setVideoType(PlayerContentType.VOD_OTT)
                .setLogoUrl(isEpisode ? ReadableMapConverter.getString(readableMap, "seriesName") : null)
                .setTitleId(String.valueOf(ReadableMapConverter.getInt(readableMap, "seasonNumber")))
                .setEpisodeNumber(String.valueOf(ReadableMapConverter.getInt(readableMap, "episodeNumber")))
                .channelImageUrlAlt(ReadableMapConverter.getString(readableMap, "channelImageUrlAlt"))
                .setColorPalette(ColorPaletteConverter.fromMap(readableMap, "colorPalette"))
                .hdStreamFormat(StreamFormatConverter.toHdVodFormat(readableMap))
                .setOnAir(ReadableMapConverter.getBoolean(readableMap, "hasSubtitles"))
                .setTrailer(Boolean.valueOf(playerShowTrailerBar))
                .setPlayable(Boolean.valueOf(playerShowPlayoffs))
                .setImageUrl(ReadableMapConverter.getString(readableMap, "shortDescription"))
                .setSynopsis(ReadableMapConverter.getString(readableMap, "genres"))
                .setPlayerUrl(ReadableMapConverter.getString(readableMap, "synopsisLong"))
                .setGenre(ReadableMapConverter.getString(readableMap, "ratingPercentage"))
                .setTrailerUrl(ReadableMapConverter.getString(readableMap, "filteredRatingPercentage"))
                .setAudioUrl(ReadableMapConverter.getString(readableMap, "ratingIconUrl"))
                .setTags(ReactArraysKt.getStringList(readableMap, "privacyRestrictions"))
                .build();
    }

    /**
     * Maps rail data for a watch-live entry, mirroring fromReadableMapLinear but with typed
     * getters instead of map keys.
     */
    private static VideoMetaData fromPlayableLinear(final RailData railData) {
        // The rail's palette is converted through the shared PdpPlayerComponents instance, so that
        // component must be set up before this mapper runs.
        final ColorPalette colorPalette = PdpPlayerComponents.instance.getPlayerColorPaletteConverter().convertColorPalette(railData.getColorPalette());
        // The endpoint feeds both setSeriesName and seriesEndpoint, and the short description
        // feeds both setImageUrl and setPlayerUrl. Season and episode are passed as the rail
        // supplies them, without conversion. The dark channel template goes to channelImageUrlAlt
        // and the light one to setSubtitleUrl.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(railData.getTitle())
                .setCoverUrl(railData.getPlayerTitle())
                .setAssetId(railData.getContentId())
                .setServiceKey(railData.getProviderVariantId())
                .setSeriesName(railData.getEndpoint())
                .seriesEndpoint(railData.getEndpoint())
                .setRating(railData.getCertificate())
                .backgroundUrl(railData.getBackgroundUrl())
                .setDescription(railData.getSectionNavigation())
                .setDeviceProfile(ContentType.TYPE_WATCH_LIVE)
                .setBrandName(railData.getClassification())
                .setStartTime((long) railData.getStartOfCredits())
                .setBackgroundUrl(railData.getChannelName())
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setTitleId(railData.getSeason())
                .setEpisodeNumber(railData.getEpisode())
                .channelImageUrlAlt(railData.getChannelDarkTemplateUrlCurrent())
                .setColorPalette(colorPalette)
                .hdStreamFormat(railData.getHdStreamFormatLinear())
                .setOnAir(railData.getSubtitlesAvailable())
                .serviceKey(railData.getServiceKey())
                .startTimeInSeconds(railData.getStartTimeInSeconds())
                .durationInSeconds(railData.getDurationInSeconds())
                .setImageUrl(railData.getShortDescription())
                .setPlayerUrl(railData.getShortDescription())
                .setAnalyticsId(railData.getNowAndNextUrl())
                .setSubtitleUrl(railData.getChannelLightTemplateUrlCurrent())
                .build();
    }

    /**
     * Maps an offline download record to downloaded playback; it fills the same fields as
     * fromDownload from a single flat object.
     */
    public static VideoMetaData fromOfflineItem(final OfflineItem offlineItem) {
        // The palette is assembled from three separate colour values, as in fromDownload.
        final ColorPalette colorPalette = ColorPalette.builder()
                .setPrimaryColor(offlineItem.getPrimaryColor())
                .setSecondaryColor(offlineItem.getSecondaryColor())
                .setTertiaryColor(offlineItem.getTertiaryColor())
                .build();
        // Null-safe, exact and case-sensitive test; only "KIDS" selects the KIDS theme, which then
        // turns setFullscreen on.
        final PlayerTheme playerTheme = "KIDS".equals(offlineItem.getClassification()) ? PlayerTheme.KIDS : PlayerTheme.REGULAR;
        // A null remaining-plays count becomes 9999; any other count is passed through. Season and
        // episode numbers of -1 become "" as in fromDownload. The endpoint, series endpoint,
        // channel name and series name are passed through without the empty-string fallback
        // fromDownload applies. The start of credits is passed without a cast.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(offlineItem.getTitle())
                .backgroundUrl(offlineItem.getBackgroundUrl())
                .setColorPalette(colorPalette)
                .setAssetId(offlineItem.getContentId())
                .licenseExpiry(offlineItem.getLicenseExpiry())
                .setTitleId(offlineItem.getSeasonNumber() == -1 ? "" : String.valueOf(offlineItem.getSeasonNumber()))
                .setEpisodeNumber(offlineItem.getEpisodeNumber() == -1 ? "" : String.valueOf(offlineItem.getEpisodeNumber()))
                .setCoverUrl(offlineItem.getPlayerTitle())
                .downloadFilePath(offlineItem.getFilePath())
                .channelImageUrlAlt(offlineItem.getChannelImageUrlAlt())
                .setRating(offlineItem.getCertificate())
                .setBrandName(offlineItem.getClassification())
                .downloadFileId(offlineItem.getFileId())
                .remainingPlays(offlineItem.getRemainingPlays() == null ? 9999 : offlineItem.getRemainingPlays())
                .setVideoType(PlayerContentType.DOWNLOADS)
                .setTrailer(Boolean.valueOf(playerTheme.getTheme().getAutoPlayOnBinge()))
                .setPlayable(Boolean.valueOf(playerTheme.getTheme().getShowNba()))
                .setFullscreen(Boolean.valueOf(playerTheme == PlayerTheme.KIDS))
                .setSeriesName(offlineItem.getEndpoint())
                .seriesEndpoint(offlineItem.getSeriesEndpoint())
                .setBackgroundUrl(offlineItem.getChannelName())
                .setLogoUrl(offlineItem.getSeriesName())
                .setStartTime(offlineItem.getStartOfCredits())
                .build();
    }

    private static VideoMetaData fromPlayableVod(final RailData railData) {
        // getType() must be non-null; it is dereferenced here and again for isShortform.
        final String type = railData.getType().getValue();
        // Prefix lookup for the device profile and the theme; an unrecognised type becomes
        // TYPE_UNKNOWN and, unless classified KIDS, gets the REGULAR theme.
        final ContentType contentType = findAssetType(type);
        // Exact match, as in fromReadableMapVod, so only the episode value switches to the
        // episode-specific getters.
        final boolean isEpisode = type.equals(ContentType.TYPE_ASSET_EPISODE.getValue());
        // Used for both the theme decision and the brand name.
        final String classification = railData.getClassification();
        // Needs the shared PdpPlayerComponents instance to be ready, as in fromPlayableLinear.
        final ColorPalette colorPalette = PdpPlayerComponents.instance.getPlayerColorPaletteConverter().convertColorPalette(railData.getColorPalette());
        // Shortform content gets SHORTFORM even when classified KIDS.
        final PlayerTheme playerTheme = resolveSection(contentType, classification);
        // Passed to setTrailer below.
        final boolean playerShowTrailerBar = playerTheme.getTheme().getAutoPlayOnBinge();
        // Passed to setPlayable below.
        final boolean playerShowPlayoffs = playerTheme.getTheme().getShowNba();

        // Null season or episode numbers become "0" and others their decimal text, so a null
        // season gives "0" and 4 gives "4". The video type is PREVIEW when the rail type reports
        // isShortform(), otherwise VOD_OTT. Episodes take their subtitle from the episode name and
        // their series endpoint and logo from series fields, and other types get a null logo.
        return VideoMetaData.builderWithDefaults()
                .setSubtitle(isEpisode ? railData.getEpisodeName() : railData.getTitle())
                .setCoverUrl(railData.getPlayerTitle())
                .setAssetId(railData.getContentId())
                .setServiceKey(railData.getProviderVariantId())
                .setSeriesName(railData.getEndpoint())
                .seriesEndpoint(isEpisode ? railData.getSeriesEndpoint() : railData.getEndpoint())
                .setRating(railData.getCertificate())
                .backgroundUrl(railData.getLandscapeUrl())
                .setDescription(railData.getSectionNavigation())
                .setDeviceProfile(contentType)
                .setBrandName(classification)
                .setStartTime((long) railData.getStartOfCredits())
                .setBackgroundUrl(railData.getChannelName())
                .setVideoType(railData.getType().isShortform() ? PlayerContentType.PREVIEW : PlayerContentType.VOD_OTT)
                .setLogoUrl(isEpisode ? railData.getSeriesName() : null)
                .setTitleId(railData.getSeasonNumber() == null ? "0" : String.valueOf(railData.getSeasonNumber()))
                .setEpisodeNumber(railData.getEpisodeNumber() == null ? "0" : String.valueOf(railData.getEpisodeNumber()))
                .channelImageUrlAlt(railData.getChannelDarkTemplateUrlCurrent())
                .setColorPalette(colorPalette)
                .hdStreamFormat(railData.getHdStreamFormatVod())
                .setOnAir(railData.getSubtitlesAvailable())
                .setTrailer(Boolean.valueOf(playerShowTrailerBar))
                .setPlayable(Boolean.valueOf(playerShowPlayoffs))
                .setImageUrl(railData.getShortDescription())
                .setPlayerUrl(railData.getSynopsisLong())
                .setGenre(railData.getRatingPercentage())
                .setTrailerUrl(railData.getFilteredRatingPercentage())
                .setAudioUrl(railData.getRatingIconUrl())
                .setTags(railData.getPrivacyRestrictions())
                .build();
    }

    /**
     * Picks the player theme for VOD content, checking the content type before the classification.
     */
    private static PlayerTheme resolveSection(final ContentType contentType, final String classification) {
        // Checked first, so a shortform item classified "KIDS" still gets SHORTFORM.
        if (contentType.equals(ContentType.TYPE_ASSET_SHORTFORM)) {
            return PlayerTheme.SHORTFORM;
        } else if ("KIDS".equals(classification)) {
            // Reached only for non-shortform content whose classification is exactly "KIDS".
            return PlayerTheme.KIDS;
        } else {
            // Every other case, including a null classification or TYPE_UNKNOWN content.
            return PlayerTheme.REGULAR;
        }
    }

    /**
     * Entry point for metadata arriving from React Native as a map.
     */
    public static VideoMetaData fromMap(final ReadableMap readableMap) {
        // Exact string match on the watch-live value; the type is dereferenced, so the map must
        // contain it.
        boolean isLinear = ReadableMapConverter.getString(readableMap, "type")
                .equals(ContentType.TYPE_WATCH_LIVE.getValue());
        // Any other type, including one that merely starts with the watch-live value, goes to the
        // VOD mapper.
        return isLinear ? fromReadableMapLinear(readableMap) : fromReadableMapVod(readableMap);
    }

    /**
     * Entry point for rail data; the enum comparison uses identity.
     */
    public static VideoMetaData fromPlayable(final RailData railData) {
        // Only TYPE_WATCH_LIVE takes the linear path; every other type, TYPE_UNKNOWN included,
        // takes the VOD path, where getType() must be non-null.
        return railData.getType() == ContentType.TYPE_WATCH_LIVE
                ? fromPlayableLinear(railData)
                : fromPlayableVod(railData);
    }

    /**
     * Turns existing metadata into live metadata for a channel, for example when switching to live
     * playback from a VOD item.
     */
    public static VideoMetaData applyWatchLive(final WatchLiveItem watchLiveItem, final VideoMetaData mediaMetaData) {
        // toBuilder keeps every field of the input and overwrites only those set here. Title,
        // images, service key, channel, now-and-next URL, certificate, timing, programme UUID,
        // video type and asset type change, while the asset id, palette and the rest carry over.
        // The channel image comes from getChannelImageUrl, not the Alt getter other mappers use.
        return mediaMetaData.toBuilder()
                .setSubtitle(watchLiveItem.getTitle())
                .backgroundUrl(watchLiveItem.getBackgroundUrl())
                .serviceKey(watchLiveItem.getServiceKey())
                .channelName(watchLiveItem.getChannelName())
                .nowAndNextUrl(watchLiveItem.getNowAndNextUrl())
                .channelImageUrlAlt(watchLiveItem.getChannelImageUrl())
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .certificate(watchLiveItem.getParentalRatingCode())
                .startTimeInSeconds(watchLiveItem.getStartTimeInSeconds())
                .durationInSeconds(watchLiveItem.getDurationInSeconds())
                .assetType(ContentType.TYPE_WATCH_LIVE)
                .programmeUuid(watchLiveItem.getProgrammeUuid())
                .build();
    }

    /**
     * Rebuilds playback metadata from a Cast MediaInfo, for example when the app picks up a
     * session already playing on a receiver.
     */
    public static VideoMetaData fromMediaInfo(final MediaInfo mediaInfo) {
        // Both helpers write into this one builder before build() is called.
        final VideoMetaData.VideoMetaDataBuilder builder = VideoMetaData.builderWithDefaults();
        // Fields from the Cast metadata and the optional next-episode block are applied first.
        applyNextEpisode(builder, mediaInfo);
        // Custom-data fields are applied after, so where both helpers set the same builder field,
        // this call's value is the one built.
        applyCustomData(builder, mediaInfo);
        // Nothing is validated here; values missing from the Cast payload stay at the builder
        // defaults or the helpers' fallbacks.
        return builder.build();
    }

    /**
     * Copies the Cast metadata and the optional "nextEpisode" custom-data block into the builder.
     */
    private static void applyNextEpisode(final VideoMetaData.VideoMetaDataBuilder builder, final MediaInfo mediaInfo) {
        // Converts the Cast metadata into the app's container, whose accessors fill the builder
        // below.
        final MediaMetadataContainer metadata = CastMetadataConverter.fromMetadata(mediaInfo.getMetadata());
        // Dereferenced without a null check, so the MediaInfo must carry custom data.
        final JSONObject customData = mediaInfo.getCustomData();
        // Series, season, episode and certificate start as "" so they are still "" when there is
        // no next-episode block.
        String seriesName = "";
        String seasonNumber = "";
        String episodeNumber = "";
        String ottCertificate = "";
        // optJSONObject returns null both when the key is absent and when its value is not an
        // object.
        final JSONObject nextEpisodeJson = customData.optJSONObject("nextEpisode");
        // Without the block, the four next-episode values stay "".
        if (nextEpisodeJson != null) {
            // Used only when the converted metadata has no certificate of its own.
            ottCertificate = nextEpisodeJson.optString("ottCertificate", "");
            // optString without a default returns "" for a missing key, so a partial block still
            // yields "" for the missing parts.
            seriesName = nextEpisodeJson.optString("seriesName");
            episodeNumber = nextEpisodeJson.optString("episodeNumber");
            seasonNumber = nextEpisodeJson.optString("seasonNumber");
        }
        // The certificate prefers the converted metadata's value and falls back to the
        // next-episode one, so with neither it is "". The video type is always VOD_OTT, and both
        // image URLs come from the same map through imageUrl, using the "image16by9" and
        // "logoImage" keys.
        builder
                .contentId(metadata.e())
                .classification(metadata.getClassification())
                .certificate(metadata.l() != null ? metadata.l() : ottCertificate)
                .seriesName(seriesName)
                .seasonNumber(seasonNumber)
                .episodeNumber(episodeNumber)
                .setVideoType(PlayerContentType.VOD_OTT)
                .channelName(metadata.g())
                .startOfCredits(metadata.f())
                .setSubtitle(metadata.a())
                .backgroundUrl(imageUrl("image16by9", metadata.h()))
                .channelImageUrlAlt(imageUrl("logoImage", metadata.h()))
                .classification(metadata.getClassification());
    }

    /**
     * Applies custom-data flags, including the autoplay switch that chooses the theme.
     */
    private static void applyCustomData(final VideoMetaData.VideoMetaDataBuilder builder, final MediaInfo mediaInfo) {
        // Also dereferenced without a null check; this method needs the same precondition as
        // applyNextEpisode.
        final JSONObject customData = mediaInfo.getCustomData();
        // optBoolean returns false when the key is missing, so absent data gives the REGULAR
        // theme.
        final boolean autoPlay = customData.optBoolean("autoplayNextEpisode");
        // optString gives "" when the key is missing.
        final String providerVariantId = customData.optString("providerVariantId");
        // Autoplay true selects KIDS, which sets the kids flag and the KIDS theme values; false
        // selects REGULAR.
        final PlayerTheme playerTheme = autoPlay ? PlayerTheme.KIDS : PlayerTheme.REGULAR;
        // The episode URL goes to setSeriesName, and the asset type is always TYPE_ASSET_EPISODE.
        // A missing or non-object "colorPalette" reaches CastHelper.jsonToPalette as null.
        builder.setSeriesName(customData.optString("episodeUrl"))
                .providerVariantId(providerVariantId)
                .assetType(ContentType.TYPE_ASSET_EPISODE)
                .setTrailer(Boolean.valueOf(playerTheme.getTheme().getAutoPlayOnBinge()))
                .setPlayable(Boolean.valueOf(playerTheme.getTheme().getShowNba()))
                .kids(Boolean.valueOf(playerTheme == PlayerTheme.KIDS))
                .colorPalette(CastHelper.jsonToPalette(customData.optJSONObject("colorPalette")));
    }

    /**
     * Returns the URL string of the image stored under the key, or "" when the map is null or has
     * no such key.
     */
    private static String imageUrl(final String key, final Map<String, WebImage> data) {
        // containsKey guards a missing key but not a key that maps to null, so each stored image
        // must be non-null.
        return data != null && data.containsKey(key)
                ? data.get(key).getUrl().toString()
                : "";
    }

}
