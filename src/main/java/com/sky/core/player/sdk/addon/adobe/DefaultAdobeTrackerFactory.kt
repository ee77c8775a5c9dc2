/*
 * Builds a tracker by creating a MediaHeartbeat and wrapping it in an AdobeMediaTracker. The
 * heartbeat gets a delegate that reads from the provider, and a config that merges the connection
 * settings with the provider's identity values.
 */
package com.sky.core.player.sdk.addon.adobe

import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaHeartbeatConfig

class DefaultAdobeTrackerFactory : AdobeTrackerFactory {

    override fun createTracker(
        adobeConfiguration: AdobeMediaConfiguration,
        analyticsProvider: AnalyticsProvider
    ): AdobeTracker {

        val heartbeat = MediaHeartbeat(
            AdobeHeartbeatDelegate(analyticsProvider),
            MediaHeartbeatConfig().apply {
                trackingServer = adobeConfiguration.trackingServer
                // Channel, app version and player name are read from the provider once, here, so
                // later changes to them do not reach this heartbeat.
                channel = analyticsProvider.channel
                appVersion = analyticsProvider.appVersion
                ovp = adobeConfiguration.ovp
                playerName = analyticsProvider.playerName
                ssl = adobeConfiguration.useHttps
                debugLogging = adobeConfiguration.debugLogging
            }
        )
        return AdobeMediaTracker(analyticsProvider, heartbeat)
    }
}
