package com.sky.core.player.sdk.prefetch

import com.google.android.exoplayer2.upstream.cache.CacheDataSource

internal class PrefetchCacheEventListener : CacheDataSource.EventListener {
    private val tag = PrefetchCacheEventListener::class.java.simpleName

    /**
     * Running total for the listener's whole life. Nothing resets it, so a reused listener keeps
     * adding to it.
     */
    private var totalBytesRead = 0L

    override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
        totalBytesRead += cachedBytesRead

        // The message is built but not emitted anywhere.
        val message = "onCachedBytesRead. cacheSizeBytes:$cacheSizeBytes, cachedBytesRead: $cachedBytesRead total: $totalBytesRead"
    }

    override fun onCacheIgnored(reason: Int) {
        // The message is built but not emitted anywhere.
        val message = "onCacheIgnored. reason:$reason"
    }
}
