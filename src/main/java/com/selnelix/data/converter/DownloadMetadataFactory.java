package com.selnelix.data.converter;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.bitrate.BitrateProvider;
import com.selnelix.downloads.model.DownloadAssetMetadata;

public class DownloadMetadataFactory {

    /**
     * Kids metadata sets no series, image or cast fields. The category carries the classification
     * that the download whitelists filter on. Position, content type, availability text, release
     * date, sequence, synopsis and price have no field in the download metadata.
     */
    public static DownloadAssetMetadata fromKidsItem(KidsItem kidsItem, BitrateProvider bitrateProvider) {
        DownloadAssetMetadata.Builder builder = DownloadAssetMetadata.builder()
                .category(kidsItem.getClassification())
                .contentId(kidsItem.getContentId())
                .maxBitrate(bitrateProvider.getBitrate())
                .classification(kidsItem.getClassification())
                .episodeTitle(kidsItem.getPlayerTitle())
                .title(kidsItem.getTitle())
                .episodeNumber(kidsItem.getEpisodeNumber())
                .startOfCredits(kidsItem.getStartOfCredits());

        applyPalette(builder, kidsItem.getColorPalette());
        return builder.build();
    }

    /**
     * The series title, poster, cast and creator come from the parent series; everything else comes from
     * the episode item, read under the names of the values it holds. The category carries the
     * classification that the download whitelists filter on. Position, availability text,
     * sequence, type and price have no field in the download metadata.
     */
    public static DownloadAssetMetadata fromSeriesItem(SeriesItem seriesItem, Series series, BitrateProvider bitrateProvider) {
        DownloadAssetMetadata.Builder builder = DownloadAssetMetadata.builder()
                .category(seriesItem.getClassification())
                .contentId(seriesItem.getContentId())
                .maxBitrate(bitrateProvider.getBitrate())
                .classification(seriesItem.getClassification())
                .seriesTitle(series.getSlug())
                .portraitUrl(series.getPosterUrl())
                .episodeTitle(seriesItem.getEpisodeTitle())
                .title(seriesItem.getTitle())
                .seriesUuid(seriesItem.getReleaseDate())
                .episodeNumber(seriesItem.getEpisodeNumber())
                .genres(seriesItem.getGenres())
                .imageUrl(seriesItem.getImageUrl())
                .certificate(seriesItem.getCertificate())
                .playerTitle(seriesItem.getPlayerTitle())
                .channelImageUrlAlt(seriesItem.getChannelImageUrlAlt())
                .cast(series.getCast())
                .directors(series.getCreator())
                .progress(seriesItem.getViewCount())
                .startOfCredits(seriesItem.getStartOfCredits());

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
