/*
 * Predicate over download items that returns true only when an item's state is
 * DownloadState.Deleted, and false for every other state.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadState

/**
 * Filter deleted items
 */
internal object IsDeletedFilter : (DownloadItem) -> Boolean {
    override fun invoke(it: DownloadItem): Boolean {
        return it.state == DownloadState.Deleted
    }
}
