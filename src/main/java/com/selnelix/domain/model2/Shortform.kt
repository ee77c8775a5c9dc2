/*
 * Holds one short-form content item's display, rating, channel and stream fields as an immutable
 * Serializable value, with equality, hashing and copy generated from every property.
 */
package com.selnelix.domain.model2

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import java.io.Serializable

/**
 * No property has a default, so all 32 arguments must be passed, and only type, providerVariantId,
 * channelLogoHeightPercentage and showPremiumBadge reject null. Java serialization fails at
 * runtime if a nested ColorPalette2, VodStreamFormat, midsizeUrl or posterUrl value is not itself
 * Serializable.
 */
data class Shortform(
    val endpoint: String?,
    val portraitImageUrl: String?,
    val landscapeImageUrl: String?,
    val title: String?,
    val ratingPercentage: String?,
    val filteredRatingPercentage: String?,
    val ratingIconUrl: String?,
    val genres: String?,
    val year: String?,
    val description: String?,
    val duration: String?,
    val classification: String?,
    val contentId: String?,
    val providerSeriesId: String?,
    val videoType: String?,
    val type: String,
    val colorPalette: ColorPalette2?,
    val seriesUuid: String?,
    val channelName: String?,
    val channelLogoUrlDark: String?,
    val channelLogoUrlLight: String?,
    val channelLogoHeightPercentage: Double,
    val hdStreamFormatVod: VodStreamFormat?,
    val providerVariantId: String,
    val sectionNavigation: String?,
    val backgroundUrl: String?,
    val midsizeUrl: Any?,
    val posterUrl: Any?,
    val seasonsAsString: String?,
    val episodesAsString: String?,
    val channelLogoStyle: String?,
    val showPremiumBadge: Boolean,
) : Serializable
