package com.selnelix.domain.model

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import java.io.Serializable

/**
 * Only episodeName, isAvailable and channelLogoHeightPercentage lack defaults, so every caller
 * must pass them. Some text fields default to "" and others to null, so a check for absence has to
 * handle both. Java serialization fails with NotSerializableException if a non-null ColorPalette2,
 * VodStreamFormat or SingleLiveEventTimeInfo is not itself Serializable. equals compares every
 * field.
 */
data class MyTvItem2(
    val identifier: String? = null,
    val title: String? = null,
    val playerTitleForEpisode: String? = null,
    val colorPalette: ColorPalette2? = null,
    val episodeName: String?,
    val isAvailable: Boolean,
    val endpoint: String? = null,
    val pdpEndPoint: String? = null,
    val landscapeImage: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoHeightPercentage: Double,
    val channelName: String? = null,
    val classification: String? = null,
    val sectionNavigation: String? = null,
    val catalogItemType: String? = null,
    val season: String? = "",
    val episode: String? = "",
    val ratingPercentage: String? = "",
    val filteredRatingPercentage: String? = null,
    val ratingIconUrl: String? = null,
    val episodeNumber: Int = 0,
    val seasonNumber: Int = 0,
    val daysLeft: String? = "",
    val programId: String? = null,
    val timeProgressed: String? = null,
    val progress: Int = 0,
    val streamPosition: Int = 0,
    val startOfCredits: Double = 0.0,
    val subtitlesAvailable: Boolean = false,
    val providerVariantId: String? = "",
    val certificate: String? = null,
    val genre: String? = "",
    val year: String? = "",
    val synopsisBrief: String? = "",
    val synopsisLong: String? = "",
    val hdStreamFormatVod: VodStreamFormat? = null,
    val uuid: String? = null,
    val channelLogoStyle: String? = null,
    val seriesTitle: String? = null,
    val episodeTitle: String? = null,
    val pdpEpisodeTitle: String? = null,
    val availabilityInfo: String? = null,
    val seasonAsString: String? = null,
    val seriesUuid: String? = null,
    val sleTimeInfo: SingleLiveEventTimeInfo? = null,
    val eventStage: String? = null,
    val showPremiumBadge: Boolean = false
) : Serializable
