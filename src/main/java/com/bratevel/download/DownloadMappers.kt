/*
 * Converts download records between the downloads SDK model and the app's Download. mapToDomain
 * flattens the metadata, DRM and SPS parts of a DownloadContentInfo into one Download.
 * mapFromDomain builds a partial DownloadAssetMetadata from a Download, and mapToOfflineItem
 * shapes a Download for offline playback. The private status mapper and downloadProgressPercent
 * supply the status and percent for mapToDomain, and absent strings become empty strings
 * throughout.
 */
package com.bratevel.download

import com.bratevel.data.downloads.OfflineItem
import com.selnelix.downloads.model.DownloadAssetMetadata
import com.selnelix.downloads.model.DownloadContentInfo
import com.selnelix.downloads.model.DownloadState
import com.selnelix.downloads.model.DrmContentInfo

fun DownloadContentInfo.mapToDomain(): Download {
    val title = this.metadata.title ?: ""
    val seriesName = this.metadata.seriesTitle ?: ""
    val episodeNumber = this.metadata.episodeNumber
    val seasonNumber = this.metadata.seasonNumber
    val contentInfo = this.drmContentInfo
    // Missing DRM info gives a null state, which maps to INITIALISED.
    val downloadStatus = (contentInfo?.state).toDomainStatus()
    val contentId = this.metadata.contentId ?: ""
    val downloadProgressPercent = contentInfo.downloadProgressPercent()
    // bits per second * milliseconds -> megabytes
    val totalDownloadSizeMB =
        metadata.maxBitrate * metadata.durationMillis / 1000 / 8388608
    val synopsis = this.metadata.synopsis ?: ""
    val playbackDurationMs = this.metadata.durationMillis
    val channelName = this.metadata.channelName ?: ""
    val startOfCredits = this.metadata.startOfCredits
    val imageUrlLandscape = this.metadata.imageUrl ?: ""
    val imageUrlPortrait = this.metadata.portraitUrl ?: ""
    val primaryColour = this.metadata.primaryColor
    val secondaryColour = this.metadata.secondaryColor
    val primaryColourForDarkBackground = this.metadata.tertiaryColor
    val playerTitle = this.metadata.playerTitle ?: ""
    val recordId = this.drmContentInfo?.id
    val transactionId = this.spsContentInfo?.transactionId
    val rating = this.metadata.ageRating ?: ""
    val classification = this.metadata.classification ?: ""
    val progress = this.metadata.progress
    val endPoint = this.metadata.endpoint ?: ""
    val seriesEndPoint = this.metadata.seriesEndpoint ?: ""
    val contentBitrateBitsPerSecond = this.metadata.maxBitrate
    // Fills the size placeholder with a fixed 100 by 100 logo, so ".../{width}/{height}/logo.png"
    // becomes ".../100/100/logo.png". A missing URL stays an empty string.
    val channelLogoDark = (this.metadata.channelLogoImageUrlDark ?: "").replace("{width}/{height}", "100/100")
    val channelLogoLight = (this.metadata.channelLogoImageUrlLight ?: "").replace("{width}/{height}", "100/100")
    // The licence's minutes left, as the DRM info carries them. The SPS value that goes into the
    // download's last field is the booking's stream, which the offline player plays.
    val expiryDate = this.drmContentInfo?.timeLeftToExpirationMinutes
    val spsExpiration = this.spsContentInfo?.streamUrl
    // The arguments are positional, so their order must follow the Download constructor exactly;
    // the last one receives the SPS streamUrl read above.
    return Download(
        title,
        seriesName,
        episodeNumber,
        seasonNumber,
        downloadStatus,
        contentId,
        downloadProgressPercent,
        totalDownloadSizeMB,
        synopsis,
        playbackDurationMs,
        channelName,
        startOfCredits,
        imageUrlLandscape,
        imageUrlPortrait,
        primaryColour,
        secondaryColour,
        primaryColourForDarkBackground,
        playerTitle,
        recordId,
        transactionId,
        rating,
        classification,
        progress,
        endPoint,
        seriesEndPoint,
        contentBitrateBitsPerSecond,
        channelLogoDark,
        channelLogoLight,
        expiryDate,
        spsExpiration
    )
}

/**
 * Carries eleven fields into the SDK builder. Series, episode, synopsis, endpoints and the other
 * Download fields are not written, so metadata built here lacks them.
 */
fun Download.mapFromDomain(): DownloadAssetMetadata {
    return DownloadAssetMetadata.builder()
        .contentId(contentId)
        .channelName(channelName)
        .maxBitrate(contentBitrateBitsPerSecond)
        .primaryColor(primaryColour)
        .secondaryColor(secondaryColour)
        .tertiaryColor(primaryColourForDarkBackground)
        .durationMillis(durationMs)
        .imageUrl(imageUrlLandscape)
        .ageRating(rating)
        .title(title)
        .classification(classification)
        .build()
}

/**
 * The downloaded item as the player plays it offline: the local stream and the DRM record stand for
 * its file. The licence expiry and plays left are not carried by Download, so they stay unknown.
 */
fun Download.mapToOfflineItem(): OfflineItem {
    return OfflineItem(
        contentId = contentId,
        title = title,
        seriesName = seriesName,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        playerTitle = playerTitleForEpisode,
        classification = classification,
        certificate = rating,
        channelName = channelName,
        channelImageUrlAlt = channelLogoForDarkBackground,
        backgroundUrl = imageUrlLandscape,
        endpoint = endPoint,
        seriesEndpoint = seriesEndPoint,
        primaryColor = primaryColour,
        secondaryColor = secondaryColour,
        tertiaryColor = primaryColourForDarkBackground,
        startOfCredits = startOfCredits.toLong(),
        licenseExpiry = null,
        remainingPlays = null,
        filePath = streamUrl,
        fileId = recordId?.toString()
    )
}

/**
 * Two pairs of inputs each collapse into one status: null and NOT_INITIATED both give INITIALISED,
 * and BOOKING_FAILED and FAILED both give ERROR. With no else branch, this when must list every
 * state.
 */
private fun DownloadState?.toDomainStatus(): DownloadStatus {
    return when (this) {
        null -> DownloadStatus.INITIALISED
        DownloadState.DOWNLOADING -> DownloadStatus.DOWNLOADING
        DownloadState.QUEUED -> DownloadStatus.QUEUED
        DownloadState.PAUSED -> DownloadStatus.PAUSED
        DownloadState.NOT_INITIATED -> DownloadStatus.INITIALISED
        DownloadState.COMPLETED -> DownloadStatus.DONE
        DownloadState.BOOKING -> DownloadStatus.LOADING
        DownloadState.BOOKING_FAILED -> DownloadStatus.ERROR
        DownloadState.FAILED -> DownloadStatus.ERROR
    }
}

/**
 * Returns the whole-number percent of downloaded bytes, capped at 100: 512 of 2,048 gives 25, 999
 * of 1,000 gives 99, and 3,000 of 2,000 gives 100. A null info, or a zero or negative count on
 * either side, gives 0, which also keeps a zero total out of the divisor.
 */
fun DrmContentInfo?.downloadProgressPercent(): Int {
    return if (this == null) 0 else {
        val current = this.downloadedBytes
        val total = this.totalBytes
        if (current > 0 && total > 0) {
            minOf(100L, (current * 100) / total).toInt()
        } else {
            0
        }
    }
}
