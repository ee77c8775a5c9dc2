/*
 * Builds player metadata from a Shortform item, copying its fields into a builder that starts from
 * defaults and handing a present color palette or HD stream format to the injected converters'
 * map. Content type and video type are read from the item's own strings rather than fixed, and the
 * trailer and playable flags come from the regular player theme.
 */
package com.selnelix.player.convert

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.ui.PlayerTheme
import java.util.Locale

class VodItemToVideoMetaDataConverter(
    private val colorPaletteToOldColorPaletteConverter: ListConverter<ColorPalette2, ColorPalette>,
    private val hdStreamFormatVodToOldHdStreamFormatVodConverter: ListConverter<VodStreamFormat, HDStreamFormatVod>
) :
        ListConverter<Shortform, VideoMetaData>() {

    public override fun map(toBeTransformed: Shortform): VideoMetaData {
        // A null palette or HD format stays null through ?.let instead of getting a default. The
        // video type string is uppercased with the default locale before the enum lookup, so
        // "vod_ott" gives VOD_OTT, and any name the enum lacks makes valueOf throw
        // IllegalArgumentException out of map. Start time is fixed at 0L, onAir is fixed at false,
        // and free is the negation of showPremiumBadge.
        return VideoMetaData.builderWithDefaults()
            .setSubtitle(toBeTransformed.title)
            .setCoverUrl(toBeTransformed.episodesAsString)
            .setSeriesName(toBeTransformed.endpoint)
            .setAudioTrack(toBeTransformed.endpoint)
            .setAssetId(toBeTransformed.contentId)
            .setServiceKey(toBeTransformed.providerVariantId)
            .setLanguage("")
            .setSeasonNumber(toBeTransformed.landscapeImageUrl)
            .setDeviceProfile(ContentType.fromValue(toBeTransformed.type))
            .setVideoType(PlayerContentType.valueOf(toBeTransformed.videoType?.uppercase(Locale.getDefault()) ?: ""))
            .setBrandName(toBeTransformed.classification)
            .setTrailer(PlayerTheme.REGULAR.theme.autoPlayOnBinge)
            .setPlayable(PlayerTheme.REGULAR.theme.showNba)
            .setLogoUrl(toBeTransformed.seasonsAsString)
            .setBackgroundUrl(toBeTransformed.channelName)
            .setTitleId("")
            .setEpisodeNumber(toBeTransformed.episodesAsString)
            .setColorPalette(toBeTransformed.colorPalette?.let { colorPaletteToOldColorPaletteConverter.map(it) })
            .setStartTime(0L)
            .setOnAir(false)
            .setHdVodStreamFormat(toBeTransformed.hdStreamFormatVod?.let { hdStreamFormatVodToOldHdStreamFormatVodConverter.map(it) })
            .setGenre(toBeTransformed.ratingPercentage)
            .setTrailerUrl(toBeTransformed.filteredRatingPercentage)
            .setFree(!toBeTransformed.showPremiumBadge)
            .build()
    }
}
