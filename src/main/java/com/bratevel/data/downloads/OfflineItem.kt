package com.bratevel.data.downloads

/**
 * A downloaded asset as it is played offline: its metadata, its licence (expiry, plays left; a null
 * remainingPlays means no limit is known) and its local file.
 */
data class OfflineItem(
    val contentId: String?,
    val title: String?,
    val seriesName: String?,
    val seasonNumber: Int = -1,
    val episodeNumber: Int = -1,
    val playerTitle: String?,
    val classification: String?,
    val certificate: String?,
    val channelName: String?,
    val channelImageUrlAlt: String?,
    val backgroundUrl: String?,
    val endpoint: String?,
    val seriesEndpoint: String?,
    val primaryColor: Int = 0,
    val secondaryColor: Int = 0,
    val tertiaryColor: Int = 0,
    val startOfCredits: Long = 0L,
    val licenseExpiry: Long?,
    val remainingPlays: Int?,
    val filePath: String?,
    val fileId: String?
)
