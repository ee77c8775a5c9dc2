package com.sky.core.player.sdk.addon.logging

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerAddonTest {

    @Test
    fun debugBuildLogsEverySessionCallback() {
        val manager = AddonManagerFactory.create(
            deviceContext = DeviceContextImpl(RuntimeEnvironment.getApplication(), "1.0", "1.0", "1.0", "app", null, null, null, "en", null),
            addonFactoryConfiguration = AddonFactoryConfiguration(
                advertConfiguration = null,
                appConfiguration = AppConfiguration(isDebug = true, clientName = "player", proposition = AppConfiguration.Proposition.Nowtv),
                displayAddonsConfiguration = DisplayAddonsConfiguration(ExternalDisplayConfiguration(enabled = false), displayRecordCheck = false),
                eventBoundaryConfiguration = null,
                adobeMediaConfiguration = null,
                convivaConfiguration = null,
                comScoreConfiguration = null,
                nielsenConfiguration = null,
                openMeasurementConfiguration = null,
            ),
            obfuscatedProfileIds = emptyMap(),
            obfuscatedPersonaIds = emptyMap(),
        )
        runBlocking {
            manager.initialiseSession(ContentType.Vod, CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)).await()
        }
        manager.sessionWillStart(null)
        manager.nativePlayerWillPlay()
        manager.sessionDidEnd(PlayerExitReason.Finished)

        assertEquals(
            listOf("initialiseAddon", "sessionWillStart", "nativePlayerWillPlay", "sessionDidEnd reason:Finished"),
            ShadowLog.getLogsForTag("LoggerAddon").map { it.msg }
        )
    }
}
