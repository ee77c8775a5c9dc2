/*
 * Builds the Adobe media heartbeat wrapper used for playback analytics: makeAdobeMediaHeartbeat
 * hands its arguments to a private builder, which assembles channel and downloaded-content
 * settings, asks the Adobe Media API to create a tracker and returns a wrapper carrying the
 * analytics provider and resume flag.
 */
package com.sky.core.player.sdk.addon.adobe

import com.adobe.marketing.mobile.Media

class AdobeMediaHeartbeatFactoryImpl() : AdobeMediaHeartbeatFactory {

    private fun buildHeartbeatWrapper(
        analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider,
        configuration: AdobeMediaConfiguration,
        downloadedContent: Boolean,
        resumed: Boolean
    ): AdobeMediaHeartbeatWrapper {
        val parameters = hashMapOf("config.channel" to analyticsProvider.getChannel(),
                                   "config.downloadedcontent" to downloadedContent)

        Media.createTracker()

        return AdobeMediaHeartbeatWrapperImpl(
            analyticsProvider = analyticsProvider,
            adobeMediaHeartbeat = null,
            resumed = resumed
        )
    }

    /**
     * Public entry point; it adds no logic of its own, so all construction rules live in
     * buildHeartbeatWrapper.
     */
    override fun makeAdobeMediaHeartbeat(
        analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider,
        configuration: AdobeMediaConfiguration,
        downloadedContent: Boolean,
        resumed: Boolean
    ): AdobeMediaHeartbeatWrapper {
        return buildHeartbeatWrapper(
            analyticsProvider,
            configuration,
            downloadedContent,
            resumed
        )
    }
}
