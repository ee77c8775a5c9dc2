package com.sky.core.player.sdk.addon.nielsen

interface NielsenSessionTracker {
    fun startSession()
    fun endSession()
    /**
     * Map values may be null, as the metadata builder produces them.
     */
    fun loadContentMetadata(contentInfo: Map<String, String?>)
    fun sendAdMetadata(metadata: Map<String, String?>)
    fun updatePlayhead(playheadSeconds: Long)
}
