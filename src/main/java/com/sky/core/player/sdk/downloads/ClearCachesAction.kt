/*
 * Empties both the keys and the values collections of the download manager's cache store when
 * invoked.
 */
package com.sky.core.player.sdk.downloads

/**
 * Clear caches action handler
 */
internal class ClearCachesAction(private val impl: DownloadManagerImpl) : () -> Unit {
    override fun invoke() {
        impl.cacheHolder.store.keys.clear()
        impl.cacheHolder.store.values.clear()
    }
}
