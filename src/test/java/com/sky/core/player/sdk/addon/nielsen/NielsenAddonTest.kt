/*
 * Tests the Nielsen addon through a recording session tracker set on its configuration, and checks
 * the app metadata its builder produces. The first test drives a VOD session through start, a time
 * update, pause and end, and expects the tracker calls play, content metadata, playhead in whole
 * seconds, stop and end, in that order. The second builds app metadata straight from a
 * configuration and a device context and expects exactly the app id, sfcode and app name.
 */
package com.sky.core.player.sdk.addon.nielsen

import android.app.Application
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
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
class NielsenAddonTest {

    private val calls = mutableListOf<String>()

    /**
     * Logs each tracker call as a short string; a metadata call keeps only its type value.
     */
    private val tracker = object : NielsenSessionTracker {
        override fun stop() { calls.add("stop") }
        override fun updatePlayhead(playheadSeconds: Long) { calls.add("playhead $playheadSeconds") }
        override fun play(contentInfo: Map<String, String?>) { calls.add("play") }
        override fun endSession() { calls.add("end") }
        override fun loadMetadata(metadata: Map<String, String?>) { calls.add("metadata ${metadata["type"]}") }
    }

    @Test
    fun sessionMeteringFollowsThePlayerAndEndsWhenContentFinishes() {
        // apply sets the tracker on the configuration; this@NielsenAddonTest names the test's own
        // tracker rather than the configuration property of the same name.
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), nielsenConfiguration = NielsenConfiguration().apply { tracker = this@NielsenAddonTest.tracker })
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)
        runBlocking { manager.initialiseSession(ContentType.Vod, options).await() }

        manager.sessionWillStart(null)
        // 2_000 ms is logged as playhead 2, so the time reaches the tracker in seconds.
        manager.playbackCurrentTimeChanged(2_000L, null)
        // Pausing shows up as stop on the tracker, and ending the session as end.
        manager.nativePlayerWillPause()
        manager.sessionDidEnd(PlayerExitReason.Finished)

        assertEquals(listOf("play", "metadata content", "playhead 2", "stop", "end"), calls)
    }

    @Test
    fun appMetadataCarriesTheConfiguredAppIdAndSfcode() {
        val configuration = NielsenConfiguration().apply { appId = "P1234"; sfcode = "dcr" }
        val deviceContext = DeviceContextImpl(RuntimeEnvironment.getApplication(), "1.0", "1.0", "1.0", "app", "1.0", "app.bundle", "1", "en", null)

        // appMetadata(false) must yield exactly three entries; the app name "app" comes from the
        // device context.
        val metadata = NielsenMetadataBuilder(configuration, deviceContext, AdInsertionMode.None).appMetadata(false)

        assertEquals(mapOf("appid" to "P1234", "sfcode" to "dcr", "appname" to "app"), metadata)
    }
}
