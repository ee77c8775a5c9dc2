/*
 * Holds one downloadable episode as an immutable value: its descriptive metadata, artwork and
 * colours, playback points, and its download state as a DownloadStatus together with a percentage
 * and a size in megabytes.
 */
package com.bratevel.download

/**
 * As a data class, equality, hashing and copy cover every property; only recordId, transactionId,
 * timeLeftToExpirationMinutes and streamUrl may be null.
 */
data class Download(
    val title: String,
    val seriesName: String,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val status: DownloadStatus,
    val contentId: String,
    val percentDownloaded: Int,
    val totalDownloadSizeMB: Long,
    val synopsis: String,
    val durationMs: Long,
    val channelName: String,
    val startOfCredits: Double,
    val imageUrlLandscape: String,
    val imageUrlPortrait: String,
    val primaryColour: Int,
    val secondaryColour: Int,
    val primaryColourForDarkBackground: Int,
    val playerTitleForEpisode: String,
    val recordId: Long?,
    val transactionId: String?,
    val rating: String,
    val classification: String,
    val progress: Int,
    val endPoint: String,
    val seriesEndPoint: String,
    val contentBitrateBitsPerSecond: Int,
    val channelLogoForDarkBackground: String,
    val channelLogoForLightBackground: String,
    val timeLeftToExpirationMinutes: Int?,
    val streamUrl: String?
)
