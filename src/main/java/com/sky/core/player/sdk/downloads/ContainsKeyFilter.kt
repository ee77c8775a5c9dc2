package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Filter for entries whose key is present in the given map
 */
internal class ContainsKeyFilter(
    private val map: Map<String, DownloadItem>
) : (Map.Entry<String, DownloadItem>) -> Boolean {
    override fun invoke(it: Map.Entry<String, DownloadItem>): Boolean {
        // Only the key is checked. An entry matches even if its item differs from the one stored
        // in map.
        return map.containsKey(it.key)
    }
}
