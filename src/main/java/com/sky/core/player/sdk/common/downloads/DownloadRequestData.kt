package com.sky.core.player.sdk.common.downloads

/**
 * Used to disable the minimum free disk space check before attempting an OVP request and download.
 */
const val DISABLE_MINIMUM_FREE_DISK_SPACE_TO_TRY_DOWNLOAD: Long = -1

const val NO_TRANSACTION: Long = -1
const val PERCENTAGE_FACTOR = 100

/**
 * Yields 0 when the estimated total is zero or negative, avoiding division by zero. For example,
 * 250 of 1000 Kb gives 25.
 */
internal fun DownloadItem.toDownloadPercentage(): Int = estimatedTotalDownloadSizeKb.takeIf { it > 0 }?.let {
    ((availableDownloadSizeKb * PERCENTAGE_FACTOR) / estimatedTotalDownloadSizeKb).toInt()
} ?: 0
