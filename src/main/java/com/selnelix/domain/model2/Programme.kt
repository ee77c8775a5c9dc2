/*
 * Serializable data record for one programme, with nearly every property nullable and defaulting
 * to null, so an instance can be built from any subset of values. Fields declared var can be
 * reassigned after construction. A data class derives equals and hashCode from all constructor
 * properties, so changing a var alters both, and an instance should not be mutated while it is a
 * hash key.
 */
package com.selnelix.domain.model2

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import java.io.Serializable

data class Programme(
    val title: String? = null,
    var channelName: String? = null,
    val portraitImageUrl: String? = null,
    val landscapeImageUrl: String? = null,
    val description: String? = null,
    val directors: String? = null,
    val cast: String? = null,
    val genres: String? = null,
    val yearOfRelease: String? = null,
    val contentId: String? = null,
    val colorPalette: ColorPalette2? = null,
    var classification: String? = null,
    val duration: String? = null,
    val rating: Float? = null,
    var progress: Int? = null,
    val streamPosition: Int = 0,
    val certification: String? = null,
    val programUuid: String? = null,
    val sectionNavigation: String? = null,
    val recommendations: List<Recommendation2>? = null,
    val shortforms: List<Shortform>? = null,
    var channelLogoUrlLight: String? = null,
    var channelLogoUrlDark: String? = null,
    var timeProgressed: String? = null,
    var channelId: String? = null,
    var dateTime: String? = null,
    var nowAndNextUrl: String? = null,
    val endpoint: String? = null,
    var durationSeconds: Double? = null,
    var startTimeSeconds: Double? = null,
    val startOfCredits: Double? = null,
    var ottAvailable: Boolean? = null,
    var isAssetInTheWatchlist: Boolean? = null,
    val isAvailable: Boolean? = null,
    var isDownloadable: Boolean? = null,
    var subtitlesAvailable: Boolean? = null,
    val providerVariantId: String? = null,
    val hdStreamFormatVod: VodStreamFormat? = null,
    var hdStreamFormatLinear: HdStreamFormatLinear? = null,
    val seriesEndpoint: String? = null,
    val rottenTomatoesFilteredRatingPercentage: String? = null,
    val ratingPercentage: String? = null,
    val ratingIconUrl: String? = null,
    val availabilityTxt: String? = null,
    val privacyRestrictions: ArrayList<String>? = null,
    val genreList: String? = null,
    val subGenreList: String? = null,
    val accessChannel: String? = null,
    val showPremiumBadge: Boolean? = null,
    val descriptionLong: String? = null,
    val filteredRatingPercentage: String? = null
) : Serializable
