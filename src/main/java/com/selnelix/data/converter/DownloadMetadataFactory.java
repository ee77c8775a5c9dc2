package com.selnelix.data.converter;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.bitrate.BitrateProvider;
import com.selnelix.downloads.model.DownloadAssetMetadata;

public class DownloadMetadataFactory {

    /**
     * Kids metadata sets contentType, the item's picture as the poster and its channel name, but no
     * series or cast fields; everything is read from the kids item under the names of the values it
     * holds. The category carries the classification that the download whitelists filter on.
     * Position, availability text, release date and price have no value in the kids item.
     */
    public static DownloadAssetMetadata fromKidsItem(KidsItem kidsItem, BitrateProvider bitrateProvider) {
        DownloadAssetMetadata.Builder builder = DownloadAssetMetadata.builder()
                .category(kidsItem.getClassification())
                .slug(kidsItem.getSlug())
                .maxBitrate(bitrateProvider.getBitrate())
                .position(((long) kidsItem.getPosition()) * 1000)
                .rightsCode(kidsItem.getRightsCode())
                .episodeTitle(kidsItem.getPlayerTitle())
                .contentType(kidsItem.getContentType())
                .availabilityText(kidsItem.getAvailabilityText())
                .id(kidsItem.getId())
                .releaseDate(kidsItem.getReleaseDate())
                .name(kidsItem.getName())
                .sequence(kidsItem.getSequence())
                .episodeNumber(kidsItem.getEpisodeNumber())
                .synopsis(kidsItem.getSynopsis())
                .ratingScore(kidsItem.getRatingScore())
                .price(kidsItem.getPrice())
                .portraitUrl(kidsItem.getImageUrl())
                .channelName(kidsItem.getChannelName());

        applyPalette(builder, kidsItem.getColorPalette());
        return builder.build();
    }

    /**
     * The series title, poster, cast and creator come from the parent series; everything else comes from
     * the episode item, read under the names of the values it holds. The category carries the
     * classification that the download whitelists filter on.
     */
    public static DownloadAssetMetadata fromSeriesItem(SeriesItem seriesItem, Series series, BitrateProvider bitrateProvider) {
        DownloadAssetMetadata.Builder builder = DownloadAssetMetadata.builder()
                .category(seriesItem.getClassification())
                .slug(seriesItem.getSlug())
                .maxBitrate(bitrateProvider.getBitrate())
                .position(((long) seriesItem.getPosition()) * 1000)
                .rightsCode(seriesItem.getRightsCode())
                .seriesTitle(series.getSlug())
                .portraitUrl(series.getPosterUrl())
                .episodeTitle(seriesItem.getEpisodeTitle())
                .availabilityText(seriesItem.getAvailabilityText())
                .id(seriesItem.getId())
                .releaseDate(seriesItem.getReleaseDate())
                .name(seriesItem.getName())
                .sequence(seriesItem.getSequence())
                .episodeNumber(seriesItem.getEpisodeNumber())
                .synopsis(seriesItem.getSynopsis())
                .type(seriesItem.getType())
                .genres(seriesItem.getGenres())
                .imageUrl(seriesItem.getImageUrl())
                .certificate(seriesItem.getCertificate())
                .episodeSubtitle(seriesItem.getEpisodeSubtitle())
                .thumbnailUrl(seriesItem.getThumbnailUrl())
                .channelImageUrlAlt(seriesItem.getChannelImageUrlAlt())
                .cast(series.getCast())
                .directors(series.getCreator())
                .progress(seriesItem.getViewCount())
                .ratingScore(seriesItem.getRatingScore())
                .price(seriesItem.getPrice());

        applyPalette(builder, seriesItem.getColorPalette());
        return builder.build();
    }

    /**
     * The episode form under the name the episode list calls.
     */
    public static DownloadAssetMetadata create(SeriesItem seriesItem, Series series, BitrateProvider bitrateProvider) {
        return fromSeriesItem(seriesItem, series, bitrateProvider);
    }

    /**
     * A null palette leaves the colours unset. primaryForDarkBackground is never copied.
     */
    public static void applyPalette(DownloadAssetMetadata.Builder builder, ColorPalette palette) {
        if (palette != null) {
            builder.primaryColor(palette.getPrimaryColor())
                    .secondaryColor(palette.getSecondaryColor())
                    .tertiaryColor(palette.getTertiaryColor());
        }
    }
}
