/*
 * Session operations on a measurement client; NielsenTracker implements them with AppSdk.
 */
package com.sky.core.player.sdk.addon.nielsen

interface NielsenSessionTracker {
    fun stop()
    fun endSession()
    fun play(contentInfo: Map<String, String?>)
    fun loadMetadata(metadata: Map<String, String?>)
    fun updatePlayhead(playheadSeconds: Long)
}
