package com.selnelix.pdp.convert

import com.selnelix.data.converter.addColorPalette
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.model2.Programme
import com.selnelix.downloads.bitrate.BitrateProvider
import com.selnelix.downloads.model.DownloadAssetMetadata
import com.selnelix.player.convert.ColorPaletteConverter

/**
 * Builds download metadata from a programme. The bitrate comes from the provider at conversion
 * time, not from the programme.
 */
class DownloadAssetMetadataConverter(
    private val dlBitrateRetriever: BitrateProvider,
    private val colorPaletteToOldColorPaletteConverter: ColorPaletteConverter,
): ListConverter<Programme, DownloadAssetMetadata>() {
    /**
     * Missing numeric values default to zero so the builder never receives null for them; for
     * example, a null durationSeconds becomes 0L. The subtitle is always empty. The programme
     * holds the classification as its certification and the certificate as its classification
     * (the details converters assign them crosswise): the download keeps each under its own name,
     * the classification as the category that the downloads list filters on.
     */
    override fun map(programme: Programme): DownloadAssetMetadata =
        DownloadAssetMetadata.builder()
            .contentId(programme.contentId)
            .channelName(programme.channelName)
            .maxBitrate(dlBitrateRetriever.bitrate)
            .duration((programme.durationSeconds ?: 0).toLong())
            .landscapeUrl(programme.landscapeImageUrl)
            .portraitUrl(programme.portraitImageUrl)
            .channelLogoImageUrlDark(programme.channelLogoUrlDark)
            .channelLogoImageUrlLight(programme.channelLogoUrlLight)
            .certificate(programme.classification)
            .subtitle("")
            .title(programme.title)
            .endpoint(programme.endpoint)
            .synopsis(programme.description)
            .classification(programme.certification)
            .cast(programme.cast)
            .directors(programme.directors)
            .yearOfRelease(programme.yearOfRelease)
            .starRating((programme.rating ?: 0.0f).toDouble())
            .genres(programme.genres)
            .progress(programme.progress ?: 0)
            .startOfCredits(programme.startOfCredits ?: 0.0)
            .startTime(programme.startTimeSeconds ?: 0.0)
            .apply {
                // A palette is always added. A programme without one gets a default ColorPalette2.
                addColorPalette(
                    colorPaletteToOldColorPaletteConverter.convertColorPalette(
                        programme.colorPalette ?: ColorPalette2(),
                    ),
                )
            }
            .build()
}
