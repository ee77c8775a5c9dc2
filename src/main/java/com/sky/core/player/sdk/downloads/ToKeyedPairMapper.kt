/*
 * Pairs each download item with its own key, the shape Kotlin's toMap takes to build a key-indexed
 * map.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Map download items to keyed pairs
 */
internal object ToKeyedPairMapper : (DownloadItem) -> Pair<String, DownloadItem> {
    override fun invoke(it: DownloadItem): Pair<String, DownloadItem> {
        return it.key to it
    }
}
