/*
 * Lists the progress statuses a download can report, as plain enum constants.
 */
package com.sky.core.player.sdk.common.downloads

enum class DownloadProgressStatus {
    DownloadInProgress,
    Downloaded,
    PendingCancellation,
    PendingDelete
}
