/*
 * Builds player metadata from a domain Programme: plain fields are copied into a builder that
 * starts from defaults, while the nested color palette and HD stream format pass through the two
 * injected converters. The trailer and playable flags come from the regular player theme, not from
 * the programme, and the device profile and video type are fixed to the programme asset and
 * VOD_OTT.
 */
package com.selnelix.player.convert

import com.selnelix.domain.model2.Programme
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.ui.PlayerTheme

class ProgrammeToVideoMetaDataConverter(
    private val colorPaletteToOldColorPaletteConverter: ColorPaletteConverter,
    private val hdStreamFormatVodToOldHdStreamFormatVodConverter: HdStreamFormatConverter
) :
    ListConverter<Programme, VideoMetaData>() {

    override fun map(programme: Programme): VideoMetaData {
        // Nullable fields get fixed fallbacks: a missing palette becomes a fresh ColorPalette2()
        // before conversion, and a null start of credits or duration becomes 0L. Null
        // subtitlesAvailable or showPremiumBadge count as false, so showPremiumBadge true marks
        // the programme not free, while null or false marks it free. The HD stream format goes to
        // its converter with no fallback.
        return VideoMetaData.builderWithDefaults()
            .setSubtitle(programme.title)
            .setSeriesName(programme.endpoint)
            .setAssetId(programme.contentId)
            .setServiceKey(programme.providerVariantId)
            .setAudioTrack(programme.endpoint)
            .setBackgroundUrl(programme.channelName)
            .setVideoType(PlayerContentType.VOD_OTT)
            .setLanguage(programme.certification)
            .setDescription(programme.sectionNavigation)
            .setBrandName(programme.classification)
            .setDeviceProfile(ContentType.TYPE_ASSET_PROGRAMME)
            .setBackgroundUrl(programme.channelName)
            .setChannelLogoUrl(programme.channelLogoUrlDark)
            .setSeasonNumber(programme.landscapeImageUrl)
            .setTrailer(PlayerTheme.REGULAR.theme.autoPlayOnBinge)
            .setPlayable(PlayerTheme.REGULAR.theme.showNba)
            .setColorPalette(colorPaletteToOldColorPaletteConverter.convertColorPalette(programme.colorPalette ?: ColorPalette2()))
            .setStartTime(programme.startOfCredits?.toLong() ?: 0L)
            .setOnAir(programme.subtitlesAvailable ?: false)
            .setHdVodStreamFormat(hdStreamFormatVodToOldHdStreamFormatVodConverter.convertHdStreamFormat(programme.hdStreamFormatVod))
            .setGenre(programme.ratingPercentage)
            .setTrailerUrl(programme.rottenTomatoesFilteredRatingPercentage)
            .setAudioUrl(programme.ratingIconUrl)
            .setTags(programme.privacyRestrictions)
            .setDirectorName(programme.genreList)
            .setSynopsisText(programme.subGenreList)
            .setRatingText(programme.accessChannel)
            .setPosition(programme.durationSeconds?.toLong() ?: 0L)
            .setFree(!(programme.showPremiumBadge ?: false))
            .build()
    }
}
