package com.sky.core.player.sdk.prefetch

import kotlinx.coroutines.CoroutineScope

/**
 * Removes the downloaded segments and deletes the cache directory.
 */
internal class ClearCacheJob(
    private val manager: PrefetchManagerImpl,
) {
    suspend fun clearCache(ioScope: CoroutineScope) {
        // Segments are removed before the directory goes; with no downloader, only the directory
        // is deleted.
        manager.segmentDownloader?.remove()
        manager.cacheDirectory.deleteRecursively()
    }
}
