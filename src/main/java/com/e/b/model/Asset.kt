/*
 * Immutable value holding the display details of one asset; every property has a default, so
 * Asset() gives a placeholder with empty strings and lists, zero numbers and true availability
 * flags.
 */
package com.e.b.model

/**
 * As a data class, equality and copy cover all its properties, so copy(...) changes a field
 * without mutation; durationSeconds and durationMinutes are stored separately and nothing here
 * keeps them in step.
 */
data class Asset(
    val title: String = "",
    val playerTitle: String = "",
    val channelName: String = "",
    val contentId: String = "",
    val providerVariantId: String = "",
    val imageUrlPortrait: List<String> = emptyList(),
    val imageUrlLandscape: List<String> = emptyList(),
    val synopsisBrief: String = "",
    val synopsisMedium: String = "",
    val synopsisLong: String = "",
    val directors: List<String> = emptyList(),
    val cast: List<String> = emptyList(),
    val genres: List<String> = emptyList(),
    val yearOfRelease: String = "",
    val certificate: String = "",
    val classification: String = "",
    val type: String = "",
    val durationSeconds: Int = 0,
    val durationMinutes: Int = 0,
    val rating: Double = 0.0,
    val channelLogoUrlForDarkBackgrounds: String = "",
    val channelLogoUrlForLightBackgrounds: String = "",
    val recommendations: String = "",
    val programUuid: String = "",
    val startOfCredits: Long = 0L,
    val isAvailable: Boolean = true,
    val isDownloadable: Boolean = true,
    val subtitlesAvailable: Boolean = true,
    val progress: Long = 0L,
    val streamPosition: Long = 0L,
    val hdStreamFormatVod: String = "",
    val endpoint: String = "",
    val seriesEndpoint: String = "",
    val filteredRatingPercentage: String = "",
    val ratingIconUrl: String = "",
    val privacyRestrictions: String = "",
    val sectionNavigation: String = "")
