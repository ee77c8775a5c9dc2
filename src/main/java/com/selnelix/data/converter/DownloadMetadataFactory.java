package com.selnelix.data.converter;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.bitrate.BitrateProvider;
import com.selnelix.downloads.model.DownloadAssetMetadata;

public class DownloadMetadataFactory {

    /**
     * Kids metadata sets contentType but no seriesSlug, type, image or cast fields.
     */
    public static DownloadAssetMetadata fromKidsItem(KidsItem kidsItem, BitrateProvider bitrateProvider) {
        DownloadAssetMetadata.Builder builder = DownloadAssetMetadata.builder()
                .category(kidsItem.getCategory())
                .slug(kidsItem.getSlug())
                .bitrate(bitrateProvider.getBitrate())
                .position(((long) kidsItem.getPosition()) * 1000)
                .rightsCode(kidsItem.getRightsCode())
                .episodeTitle(kidsItem.getEpisodeTitle())
                .contentType(kidsItem.getContentType())
                .availabilityText(kidsItem.getAvailabilityText())
                .id(kidsItem.getId())
                .releaseDate(kidsItem.getReleaseDate())
                .name(kidsItem.getName())
                .sequence(kidsItem.getSequence())
                .episodeNumber(kidsItem.getEpisodeNumber())
                .synopsis(kidsItem.getSynopsis())
                .ratingScore(kidsItem.getRatingScore())
                .price(kidsItem.getPrice());

        applyPalette(builder, kidsItem.getColorPalette());
        return builder.build();
    }

    /**
     * The series slug, cast and creator come from the parent series; everything else comes from
     * the episode item.
     */
    public static DownloadAssetMetadata fromSeriesItem(SeriesItem seriesItem, Series series, BitrateProvider bitrateProvider) {
        DownloadAssetMetadata.Builder builder = DownloadAssetMetadata.builder()
                .category(seriesItem.getCategory())
                .slug(seriesItem.getSlug())
                .bitrate(bitrateProvider.getBitrate())
                .position(((long) seriesItem.getPosition()) * 1000)
                .rightsCode(seriesItem.getRightsCode())
                .seriesSlug(series.getSlug())
                .episodeTitle(seriesItem.getEpisodeTitle())
                .availabilityText(seriesItem.getAvailabilityText())
                .id(seriesItem.getId())
                .releaseDate(seriesItem.getReleaseDate())
                .name(seriesItem.getName())
                .sequence(seriesItem.getSequence())
                .episodeNumber(seriesItem.getEpisodeNumber())
                .synopsis(seriesItem.getSynopsis())
                .type(seriesItem.getType())
                .imageUrl(seriesItem.getImageUrl())
                .contentRightsCode(seriesItem.getRightsCode())
                .episodeSubtitle(seriesItem.getEpisodeSubtitle())
                .thumbnailUrl(seriesItem.getThumbnailUrl())
                .seriesCast(series.getCast())
                .seriesCreator(series.getCreator())
                .viewCount(seriesItem.getViewCount())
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
