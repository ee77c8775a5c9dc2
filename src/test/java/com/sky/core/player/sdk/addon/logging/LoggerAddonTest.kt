/*
 * Checks that a debug test manager logs each session callback under the LoggerAddon tag, reading
 * Robolectric's captured log. The session is initialised and three callbacks follow; the logged
 * messages must match one for one and in order, with the end message carrying the exit reason.
 */
package com.sky.core.player.sdk.addon.logging

import android.app.Application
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerAddonTest {

    @Test
    fun debugBuildLogsEverySessionCallback() {
        // Debug mode is on for this manager.
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), isDebug = true)
        runBlocking {
            manager.initialiseSession(ContentType.Vod, CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)).await()
        }
        manager.sessionWillStart(null)
        manager.nativePlayerWillPlay()
        manager.sessionDidEnd(PlayerExitReason.Finished)

        // ShadowLog keeps every log call made during the test; only messages for this tag are
        // compared, so other logging does not disturb the check.
        assertEquals(
            listOf("initialiseAddon", "sessionWillStart", "nativePlayerWillPlay", "sessionDidEnd reason:Finished"),
            ShadowLog.getLogsForTag("LoggerAddon").map { it.msg }
        )
    }
}
