package com.bratevel.download

import com.selnelix.downloads.model.DownloadAssetMetadata
import com.selnelix.downloads.model.DownloadContentInfo
import com.selnelix.downloads.model.DownloadState
import com.selnelix.downloads.model.DrmContentInfo

/**
 * Reads metadata per field on each call. Drm and SPS info may be null, and then the fields taken
 * from them are null.
 */
fun DownloadContentInfo.mapToDomain(): DownloadItem {
    val title = this.downloadAssetMetadata().title()
    val seriesName = this.downloadAssetMetadata().seriesName()
    val episodeNumber = this.downloadAssetMetadata().episodeNumber()
    val seasonNumber = this.downloadAssetMetadata().seasonNumber()
    val contentInfo = this.drmContentInfo()
    // A missing DRM state maps to INITIALISED, the same as NOT_INITIATED.
    val downloadStatus = (contentInfo?.state()).toDomainStatus()
    val contentId = this.downloadAssetMetadata().contentId()
    // Gives 0 when DRM info is absent.
    val downloadProgressPercent = contentInfo.downloadProgressPercent()
    // bits per second * milliseconds -> megabytes
    val totalDownloadSizeMB =
        downloadAssetMetadata().bitrate() * downloadAssetMetadata().durationMs() / 1000 / 8388608
    val synopsis = this.downloadAssetMetadata().synopsis()
    val playbackDurationMs = this.downloadAssetMetadata().durationMs()
    val channelName = this.downloadAssetMetadata().channelName()
    val assetSizeMb = this.downloadAssetMetadata().assetSizeMb()
    val imageUrlLandscape = this.downloadAssetMetadata().imageUrl()
    val imageUrlPortrait = this.downloadAssetMetadata().portraitImageUrl()
    val primaryColour = this.downloadAssetMetadata().primaryColour()
    val secondaryColour = this.downloadAssetMetadata().secondaryColour()
    val primaryColourForDarkBackground = this.downloadAssetMetadata().primaryColourForDarkBackground()
    val playerTitle = this.downloadAssetMetadata().playerTitleForEpisode()
    val recordId = this.drmContentInfo()?.recordId()
    val transactionId = this.spsContentInfo()?.transactionId()
    val rating = this.downloadAssetMetadata().rating()
    val classification = this.downloadAssetMetadata().classification()
    val progress = this.downloadAssetMetadata().progress()
    val endPoint = this.downloadAssetMetadata().endpoint()
    val seriesEndPoint = this.downloadAssetMetadata().seriesEndpoint()
    val contentBitrateBitsPerSecond = this.downloadAssetMetadata().bitrate()
    // Fills the size placeholder with a fixed 100x100. A URL without "{width}/{height}" passes
    // through unchanged.
    val channelLogoDark = this.downloadAssetMetadata().channelLogoUrlDark().replace("{width}/{height}", "100/100")
    val channelLogoLight = this.downloadAssetMetadata().channelLogoUrlLight().replace("{width}/{height}", "100/100")
    val expiryDate = this.drmContentInfo()?.expiryDate()
    val spsExpiration = this.spsContentInfo()?.expiration()
    return DownloadItem(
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
        assetSizeMb,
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
 * Only these fields go back into metadata. Series, episode, progress, endpoint, logo and expiry
 * data are dropped, so a round trip through mapToDomain loses them.
 */
fun DownloadItem.mapFromDomain(): DownloadAssetMetadata {
    return DownloadAssetMetadata.builder()
        .contentId(contentId)
        .channelName(channelName)
        .bitrate(contentBitrateBitsPerSecond)
        .primaryColour(primaryColour)
        .secondaryColour(secondaryColour)
        .primaryColourForDarkBackground(primaryColourForDarkBackground)
        .durationMs(durationMs)
        .imageUrl(imageUrlLandscape)
        .rating(rating)
        .title(title)
        .classification(classification)
        .build()
}

/**
 * Exhaustive over DownloadState, so a new state fails to compile until mapped here. BOOKING_FAILED
 * and FAILED both collapse to ERROR.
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
 * Returns 0 unless both sizes are positive. The result is floored and capped at 100. For example,
 * 512 of 2048 bytes gives 25, and 1500 of 1000 gives 100, not 150.
 */
fun DrmContentInfo?.downloadProgressPercent(): Int {
    return if (this == null) 0 else {
        val current = this.downloadedSize()
        val total = this.totalSize()
        if (current > 0 && total > 0) {
            minOf(100L, (current * 100) / total).toInt()
        } else {
            0
        }
    }
}
