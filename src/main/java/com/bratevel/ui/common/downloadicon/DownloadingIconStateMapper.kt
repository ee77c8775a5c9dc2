/*
 * Converts a download into icon state by choosing an animation from its status, then copying its
 * title, id, colour, raw unclamped percent and the download itself.
 */
package com.bratevel.ui.common.downloadicon

import com.bratevel.download.Download
import com.bratevel.download.DownloadStatus

fun mapToState(
    item: Download,
    finalState: DownloadIconBinder.PlaybackState
): DownloadingIconState {
    // The when is used as a value with no else branch, so every DownloadStatus must be mapped here
    // or compilation fails.
    val animation = when (item.status) {
        DownloadStatus.DOWNLOADING -> DownloadAnimation.DOWNLOADING
        DownloadStatus.QUEUED -> DownloadAnimation.QUEUED
        DownloadStatus.PAUSED -> DownloadAnimation.PAUSED
        DownloadStatus.INITIALISED -> DownloadAnimation.INITIALISED
        DownloadStatus.DONE ->
            when (finalState) {
                // Only PlayingState shows the play icon; any other final state shows the tick.
                DownloadIconBinder.PlaybackState.PlayingState -> DownloadAnimation.DONE_PLAY_ICON
                else -> DownloadAnimation.DONE_TICK_ICON
            }
        DownloadStatus.LOADING -> DownloadAnimation.LOADING
        DownloadStatus.ERROR -> DownloadAnimation.ERROR
    }
    return DownloadingIconState(
        item.title,
        item.contentId,
        item.primaryColour,
        animation,
        item.percentDownloaded,
        item
    )
}
