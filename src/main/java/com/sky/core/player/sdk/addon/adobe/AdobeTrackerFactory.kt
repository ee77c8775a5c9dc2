/*
 * Lets callers choose how a tracker is built from configuration and provider.
 */
package com.sky.core.player.sdk.addon.adobe

interface AdobeTrackerFactory {
    fun createTracker(
        adobeConfiguration: AdobeMediaConfiguration,
        analyticsProvider: AnalyticsProvider
    ): AdobeTracker
}
