/*
 * Bundles the display and catalog fields of a single recommendation entry as an immutable value,
 * with every field optional so partially filled input still constructs. Only showPremiumBadge and
 * isFilterButtonEnabled have non-null defaults, both false; every other property defaults to null.
 * It implements java.io.Serializable, so Java serialization of an instance succeeds only when each
 * non-null nested object, such as the palette, stream formats and live-event time info, is itself
 * serializable.
 */
package com.selnelix.domain.model2

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import java.io.Serializable

/**
 * As a data class, its equals, hashCode and copy cover every constructor property, including the
 * private midsizeUrl, posterUrl and episodesAsString, which cannot be read from outside but still
 * affect equality. Because midsizeUrl and posterUrl are typed Any?, whether they serialize depends
 * on the runtime object stored in them.
 */
data class Recommendation2(
    val endpoint: String? = null,
    val portraitImageUrl: String? = null,
    val landscapeImageUrl: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelLogoUrlDark: String? = null,
    val title: String? = null,
    val ratingPercentage: String? = null,
    val filteredRatingPercentage: String? = null,
    val ratingIconUrl: String? = null,
    val genres: String? = null,
    val year: String? = null,
    val classification: String? = null,
    val contentId: String? = null,
    val providerSeriesId: String? = null,
    val catalogItemType: String? = null,
    val colorPalette: ColorPalette2? = null,
    val seriesUuid: String? = null,
    val channelName: String? = null,
    val channelLogoHeightPercentage: Double? = null,
    val hdStreamFormatVod: VodStreamFormat? = null,
    val providerVariantId: String? = null,
    val sectionNavigation: String? = null,
    val backgroundUrl: String? = null,
    private val midsizeUrl: Any? = null,
    private val posterUrl: Any? = null,
    val seasonsAsString: String? = null,
    private val episodesAsString: String? = null,
    val channelLogoStyle: String? = null,
    val eventStage: String? = null,
    val sleTimeInfo: SingleLiveEventTimeInfo? = null,
    val showPremiumBadge: Boolean = false,
    val subtitle: String? = null,
    val synopsis: String? = null,
    val size: String? = null,
    val duration: String? = null,
    val callToAction: String? = null,
    val logoUrl2: String? = null,
    val badgeText: String? = null,
    val badgeUrl: String? = null,
    val score: Double? = null,
    val promoText: String? = null,
    val hdStreamFormatLinear: HdStreamFormatLinear? = null,
    val progress: Int? = null,
    val descriptionMedium: String? = null,
    val seriesName: String? = null,
    val castNames: String? = null,
    val isFilterButtonEnabled: Boolean = false
) : Serializable {

    // The text is labelled Recommendation rather than with the class name and lists the fields
    // from endpoint through showPremiumBadge, private ones included. Later fields such as subtitle
    // or score never appear, so two unequal instances can print identically.
    override fun toString(): String {
        return "Recommendation(endpoint=$endpoint, portraitImageUrl=$portraitImageUrl, " +
            "landscapeImageUrl=$landscapeImageUrl, channelLogoUrlLight=$channelLogoUrlLight, " +
            "channelLogoUrlDark=$channelLogoUrlDark, title=$title, ratingPercentage=$ratingPercentage, " +
            "filteredRatingPercentage=$filteredRatingPercentage, ratingIconUrl=$ratingIconUrl, " +
            "genres=$genres, year=$year, classification=$classification, contentId=$contentId, " +
            "providerSeriesId=$providerSeriesId, catalogItemType=$catalogItemType, " +
            "colorPalette=$colorPalette, seriesUuid=$seriesUuid, channelName=$channelName, " +
            "channelLogoHeightPercentage=$channelLogoHeightPercentage, " +
            "hdStreamFormatVod=$hdStreamFormatVod, providerVariantId=$providerVariantId, " +
            "sectionNavigation=$sectionNavigation, backgroundUrl=$backgroundUrl, " +
            "midsizeUrl=$midsizeUrl, posterUrl=$posterUrl, seasonsAsString=$seasonsAsString, " +
            "episodesAsString=$episodesAsString, channelLogoStyle=$channelLogoStyle, " +
            "eventStage=$eventStage, sleTimeInfo=$sleTimeInfo, showPremiumBadge=$showPremiumBadge)"
    }
}
