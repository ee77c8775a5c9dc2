/*
 * Runs the event-boundary addon end to end through a test addon manager. A linear session is
 * initialised and started, a TTML timed-text cue carrying programme metadata is fed in, and the
 * test waits for the delegate to hear of the programme. The delegate records each boundary event
 * and counts down a latch, so the test does not assume the report arrives before onTimedMetaData
 * returns. All other delegate callbacks do nothing.
 */
package com.sky.core.player.sdk.addon.eventboundary

import android.app.Application
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.addon.AddonManagerAction
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.createTestAddonManager
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventBoundaryAddonTest {

    private val detected = mutableListOf<CommonEventData>()
    /**
     * Holds one count: the first reported boundary releases the await below.
     */
    private val reported = CountDownLatch(1)

    private val delegate = object : AddonManagerDelegate {
        override fun performAction(addonManagerAction: AddonManagerAction) {}
        override fun provideAdvertisingViews(): PlayerViewObstructions? = null
        override fun notifyWarning(code: String, message: String) {}
        override fun onBoundaryEventDetected(event: CommonEventData) {
            detected.add(event)
            reported.countDown()
        }
        override fun onEventBoundaryError() {}
        override fun onSSAISessionReleased() {}
    }

    @Test
    fun programmeInTheTimedTextOfALinearSessionReachesTheDelegate() {
        // Enforcement is switched on in the boundary configuration, and the manager reports to the
        // recording delegate.
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), eventBoundaryConfiguration = EventBoundaryConfiguration(enableEventBoundaryEnforcement = true), delegate = delegate)
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)
        val request = PlaybackRequest(
            ContentType.Linear, PlaybackRequest.PlaybackSession.Original("http://127.0.0.1/live.m3u8", null),
            null, null, null, null, null
        )

        runBlocking {
            // With advertising off and this configuration the session must load exactly one addon,
            // the event-boundary one.
            assertEquals(listOf("eventBoundary"), manager.initialiseSession(ContentType.Linear, options).await().addons.map { it.name })
            // The session is started before any metadata is delivered.
            manager.sessionDidStart(request, null, options).await()
        }
        // The cue text holds comma-separated key=value pairs; p.id becomes the event's presentId,
        // so 100 is what the delegate should see.
        manager.onTimedMetaData(CommonTimedMetaData(hashMapOf("text" to
            """<?xml version="1.0" encoding="UTF-8"?><tt><body><div><p begin="0" end="1000"><span>p.id=100, p.dur=3600, p.rst=Y, p.a1.id=eng</span></p></div></body></tt>""")))

        // Waits up to five seconds; false means no boundary event was reported in that time.
        assertTrue(reported.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("100"), detected.map { it.presentId })
    }
}
