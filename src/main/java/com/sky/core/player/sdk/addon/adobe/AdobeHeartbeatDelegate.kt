/*
 * Feeds the heartbeat library's playhead and quality-of-service queries from the analytics
 * provider, reading its values fresh on every call.
 */
package com.sky.core.player.sdk.addon.adobe

import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaObject

class AdobeHeartbeatDelegate(private val analyticsProvider: AnalyticsProvider) : MediaHeartbeat.MediaHeartbeatDelegate {

    override fun getCurrentPlaybackTime(): Double {
        return analyticsProvider.playhead
    }

    override fun getQoSObject(): MediaObject {
        // Dropped frames are an Int on the provider, so they are widened to Long for this call.
        return MediaHeartbeat.createQoSObject(
            analyticsProvider.startupTime,
            analyticsProvider.fps,
            analyticsProvider.framesPerSecond,
            analyticsProvider.droppedFrames.toLong()
        )
    }
}
