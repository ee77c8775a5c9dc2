/*
 * Immutable snapshot of what a download icon shows; data-class equality compares every field,
 * including the download itself.
 */
package com.bratevel.ui.common.downloadicon

import com.bratevel.download.Download

data class DownloadingIconState(
    val title: String,
    val contentId: String,
    val primaryColour: Int,
    val animation: DownloadAnimation,
    val percent: Int,
    val download: Download
)
