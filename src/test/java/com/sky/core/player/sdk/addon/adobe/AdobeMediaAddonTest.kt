/*
 * Follows one on-demand session through an add-on manager that has only Adobe media tracking
 * configured, pointed at a local tracking server over HTTP. The session is initialised and started
 * with a 60-second titled item, playback begins, and the session ends. The test then reaches the
 * add-on's MediaHeartbeat through two reflected fields and checks the ordered tracked calls and
 * the media object sent with the first one.
 */
package com.sky.core.player.sdk.addon.adobe

import android.app.Application
import com.adobe.primetime.va.simple.MediaHeartbeat
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.createTestAddonManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdobeMediaAddonTest {

    @Test
    fun configuredSessionIsTrackedOnTheMediaHeartbeatFromStartToEnd() {
        val manager = createTestAddonManager(
            RuntimeEnvironment.getApplication(),
            adobeMediaConfiguration = AdobeMediaConfiguration(trackingServer = "127.0.0.1", ovp = null, useHttps = false, debugLogging = false)
        )
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)
        val request = PlaybackRequest(
            ContentType.Vod, PlaybackRequest.PlaybackSession.Original("http://127.0.0.1/vod.m3u8", null),
            null, null, null, null, null
        )
        val item = VodMetadata().apply { title = "Film"; duration = 60_000L }

        val addon = runBlocking {
            val session = manager.initialiseSession(ContentType.Vod, options).await()
            manager.sessionDidStart(request, item, options).await()
            // single() fails unless exactly one add-on was created.
            session.addons.single()
        }
        // These two calls are not awaited; the tracked calls are read right after them.
        manager.nativePlayerWillPlay()
        manager.sessionWillEnd(PlayerExitReason.Finished)

        val calls = heartbeatOf(addon as AdobeMediaAddon).trackedCalls
        assertEquals(listOf("trackSessionStart", "trackPlay", "trackSessionEnd"), calls.map { it.name })
        assertEquals("Film", calls.first().mediaObject.getValue("name"))
        // The metadata duration of 60 000 ms reaches the media object as a length of 60.0 seconds.
        assertEquals(60.0, calls.first().mediaObject.getValue("length"))
    }

    /**
     * Reads AdobeMediaAddon's heartbeat field, then that tracker's adobeMediaHeartbeat field,
     * bypassing access checks at each step.
     */
    private fun heartbeatOf(addon: AdobeMediaAddon): MediaHeartbeat {
        val tracker = AdobeMediaAddon::class.java.getDeclaredField("heartbeat").apply { isAccessible = true }.get(addon)
        return AdobeMediaTracker::class.java.getDeclaredField("adobeMediaHeartbeat").apply { isAccessible = true }.get(tracker) as MediaHeartbeat
    }
}
