/*
 * Copies a domain MyTvItem2 into the builder-based MyTvItem model. Plain fields go across one to
 * one through the builder. The colour palette and the HD stream format are optional, and each
 * passes through its own converter only when present. Both converters default to shared instances
 * from PdpPlayerComponents and can be replaced through the constructor.
 */
package com.selnelix.datalayer.mytv

import com.selnelix.data.model.MyTvItem
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.model.MyTvItem2
import com.selnelix.player.convert.ColorPaletteConverter
import com.selnelix.player.convert.HdStreamFormatConverter
import com.selnelix.util.PdpPlayerComponents

/**
 * Open, so subclasses can override map. Because both constructor parameters have defaults, it can
 * be created with no arguments.
 */
open class MyTvItemConverter(private val colorPaletteConverter: ColorPaletteConverter = PdpPlayerComponents.playerColorPaletteConverter,
                             private val hdStreamFormatVodConverter: HdStreamFormatConverter = PdpPlayerComponents.hdStreamFormatConverter) : ListConverter<MyTvItem2, MyTvItem>() {

    /**
     * Only the fields handed to the builder carry over. MyTvItem2 values such as
     * channelLogoUrlDark, uuid, seriesUuid, sleTimeInfo, eventStage and showPremiumBadge are not
     * copied. The source field subtitlesAvailable feeds the builder's isSubtitlesAvailable.
     */
    override fun map(toBeTransformed: MyTvItem2): MyTvItem {
        val myTvItemBuilder = MyTvItem.builder()
            .identifier(toBeTransformed.identifier)
            .title(toBeTransformed.title)
            .playerTitleForEpisode(toBeTransformed.playerTitleForEpisode)
            .episodeName(toBeTransformed.episodeName)
            .isAvailable(toBeTransformed.isAvailable)
            .endpoint(toBeTransformed.endpoint)
            .pdpEndPoint(toBeTransformed.pdpEndPoint)
            .landscapeImage(toBeTransformed.landscapeImage)
            .channelLogoUrlLight(toBeTransformed.channelLogoUrlLight)
            .channelLogoHeightPercentage(toBeTransformed.channelLogoHeightPercentage)
            .channelName(toBeTransformed.channelName)
            .classification(toBeTransformed.classification)
            .sectionNavigation(toBeTransformed.sectionNavigation)
            .catalogItemType(toBeTransformed.catalogItemType)
            .season(toBeTransformed.season)
            .episode(toBeTransformed.episode)
            .ratingPercentage(toBeTransformed.ratingPercentage)
            .filteredRatingPercentage(toBeTransformed.filteredRatingPercentage)
            .ratingIconUrl(toBeTransformed.ratingIconUrl)
            .episodeNumber(toBeTransformed.episodeNumber)
            .seasonNumber(toBeTransformed.seasonNumber)
            .daysLeft(toBeTransformed.daysLeft)
            .programId(toBeTransformed.programId)
            .timeProgressed(toBeTransformed.timeProgressed)
            .progress(toBeTransformed.progress)
            .streamPosition(toBeTransformed.streamPosition)
            .startOfCredits(toBeTransformed.startOfCredits)
            .isSubtitlesAvailable(toBeTransformed.subtitlesAvailable)
            .providerVariantId(toBeTransformed.providerVariantId)
            .certificate(toBeTransformed.certificate)
            .genre(toBeTransformed.genre)
            .year(toBeTransformed.year)
            .synopsisBrief(toBeTransformed.synopsisBrief)
            .synopsisLong(toBeTransformed.synopsisLong)
            .seriesTitle(toBeTransformed.seriesTitle)
            .episodeTitle(toBeTransformed.episodeTitle)

        // A null palette skips both the conversion and the builder call, so the builder's palette
        // stays unset.
        toBeTransformed.colorPalette?.let { colorPalette ->
            myTvItemBuilder.colorPalette(colorPaletteConverter.convertColorPalette(colorPalette))
        }
        // The HD stream format follows the same rule: it is converted and set only when non-null.
        toBeTransformed.hdStreamFormatVod?.let { hdStreamFormatVod ->
        myTvItemBuilder.hdStreamFormatVod(hdStreamFormatVodConverter.convertHdStreamFormat(hdStreamFormatVod))
        }
        // build runs after both optional setters, so whatever they set is part of the result.
        return myTvItemBuilder.build()
    }
}
