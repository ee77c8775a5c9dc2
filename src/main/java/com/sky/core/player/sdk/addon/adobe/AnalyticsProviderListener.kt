package com.sky.core.player.sdk.addon.adobe

/**
 * Listener interface used to set the analytics provider.
 */
interface AnalyticsProviderListener {
    /**
     * Receives the provider that the trackers and heartbeat delegate read playback and metadata
     * from.
     */
    fun setAnalyticsProvider(analyticsProvider: AnalyticsProvider)
}
