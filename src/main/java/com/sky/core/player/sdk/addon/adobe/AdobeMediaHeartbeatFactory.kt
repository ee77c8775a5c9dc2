/*
 * Single-method factory that builds an AdobeMediaHeartbeatWrapper from a provider, a
 * configuration, and the download and resume flags.
 */
package com.sky.core.player.sdk.addon.adobe

/**
 * @suppress
 */
fun interface AdobeMediaHeartbeatFactory {
    fun createHeartbeat(
        analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider,
        configuration: AdobeMediaConfiguration,
        isDownloadedContent: Boolean,
        resumePlay: Boolean
    ): AdobeMediaHeartbeatWrapper
}
