/*
 * Lists the states a DownloadItem can be in, which parcels carry by name.
 */
package com.sky.core.player.sdk.common.downloads

enum class DownloadState {
    Initialising,
    Queued,
    Paused,
    Downloading,
    Downloaded,
    Failed,
    Deleted,
    Expired
}
