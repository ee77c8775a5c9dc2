/*
 * Takes one on-demand session through an add-on manager with only Conviva configured, and watches
 * the add-on's tracker open and close a session. The tracker's canStartSession flag is read before
 * and after sessionDidEnd to see the session's state. The tracker is reached through reflection on
 * the add-on's lazily created wrapper.
 */
package com.sky.core.player.sdk.addon.conviva

import android.app.Application
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.createTestAddonManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConvivaAddonTest {

    @Test
    fun configuredSessionOpensAConvivaSessionThatEndsWithThePlayback() {
        val manager = createTestAddonManager(
            RuntimeEnvironment.getApplication(),
            convivaConfiguration = ConvivaConfiguration(customerKey = "key", gatewayUrl = null)
        )
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)
        val request = PlaybackRequest(
            ContentType.Vod, PlaybackRequest.PlaybackSession.Original("http://127.0.0.1/vod.m3u8", null),
            null, null, null, null, null
        )

        val addon = runBlocking {
            val session = manager.initialiseSession(ContentType.Vod, options).await()
            // This runs inside runBlocking, so a mismatch fails the test before the session is
            // started.
            assertEquals(listOf("conviva"), session.addons.map { it.name })
            val item = VodMetadata().apply { title = "Film" }
            manager.sessionWillStart(item)
            manager.sessionDidStart(request, item, options).await()
            session.addons.single() as ConvivaAddon
        }
        // The tracker answers canStartSession = true only while no session is open.
        assertFalse(trackerOf(addon).canStartSession)

        // As far as this test can see, ending the session is synchronous: the flag is read
        // immediately afterwards.
        manager.sessionDidEnd(PlayerExitReason.Finished)
        assertTrue(trackerOf(addon).canStartSession)
    }

    /**
     * A Kotlin property declared with by lazy keeps its Lazy in a field named with a $delegate
     * suffix. Reading value creates the wrapper if it does not exist yet.
     */
    private fun trackerOf(addon: ConvivaAddon): ConvivaTracker2 =
        (ConvivaAddon::class.java.getDeclaredField("convivaWrapper\$delegate").apply { isAccessible = true }.get(addon) as Lazy<*>).value as ConvivaTracker2
}
