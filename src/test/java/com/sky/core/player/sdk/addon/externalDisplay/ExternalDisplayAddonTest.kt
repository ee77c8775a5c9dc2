/*
 * Checks that the external-display addon stops playback once an HDMI display is reported during a
 * session. A VOD session is initialised, told it will start and then started, and the main looper
 * is drained so posted work settles; no action is expected yet. An HDMI_PLUGGED broadcast with
 * state true is then sent and the looper drained again, after which the delegate must have been
 * asked to stop with ExternalDisplayDetected as the reason. The delegate records every requested
 * action and ignores all other callbacks.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.AddonManagerAction
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.createTestAddonManager
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalDisplayAddonTest {

    private val context = RuntimeEnvironment.getApplication()
    private val actions = mutableListOf<AddonManagerAction>()

    private val delegate = object : AddonManagerDelegate {
        override fun performAction(addonManagerAction: AddonManagerAction) { actions.add(addonManagerAction) }
        override fun provideAdvertisingViews(): PlayerViewObstructions? = null
        override fun notifyWarning(code: String, message: String) {}
        override fun onBoundaryEventDetected(event: CommonEventData) {}
        override fun onEventBoundaryError() {}
        override fun onSSAISessionReleased() {}
    }

    @Test
    fun hdmiDisplayPluggedInDuringTheSessionStopsPlayback() {
        // Turns on external-display handling in the test manager and wires in the recording
        // delegate.
        val manager = createTestAddonManager(context, externalDisplay = true, delegate = delegate)
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)
        val request = PlaybackRequest(
            ContentType.Vod, PlaybackRequest.PlaybackSession.Original("http://127.0.0.1/vod.mpd", null),
            null, null, null, null, null
        )
        runBlocking {
            manager.initialiseSession(ContentType.Vod, options).await()
            manager.sessionWillStart(null)
            manager.sessionDidStart(request, null, options).await()
        }
        // Robolectric holds main-looper work until idled; running it here makes the empty-actions
        // check meaningful while no display is attached.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<AddonManagerAction>(), actions)

        // Same intent action and boolean state extra as an HDMI cable change.
        context.sendBroadcast(Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true))
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one action is expected: a Stop carrying ExternalDisplayDetected.
        assertEquals(listOf<AddonManagerAction>(AddonManagerAction.Stop(PlayerExitReason.ExternalDisplayDetected)), actions)
    }
}
