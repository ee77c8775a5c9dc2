/*
 * Defines playback tracking calls; in the shown implementation, these calls act only after
 * startSession has run.
 */
package com.sky.core.player.sdk.addon.comscore

interface AnalyticsTracker {
    fun play()
    fun startSession(persistentMetadata: PersistentMetadata)
    fun setAdMetadata(streamingMetadata: StreamingMetadata, adType: NativeAdType)
    fun setContentMetadata(streamingMetadata: StreamingMetadata, contentType: ContentType)
    fun pause()
    fun end()
    fun resume()
}
