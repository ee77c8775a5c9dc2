package com.sky.core.player.sdk.exception

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Wrapper for download related exceptions
 *
 * @param contentId
 * @param message
 * @param download A related DownloadItem
 * @param cause The [Exception] that is the cause of this exception.
 */
data class DownloadError(
    val contentId: String?,
    override val message: String?,
    val download: DownloadItem?,
    override val cause: Exception?
) : Exception()
