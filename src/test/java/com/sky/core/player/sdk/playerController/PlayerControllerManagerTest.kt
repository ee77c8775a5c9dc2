/*
 * Builds a PlayerControllerManager from a configuration with maxVisibleInstances of 2 and a
 * threshold listener that records the content ids of the active sessions it is given. Two stub
 * controllers are registered, the second is unregistered, and the first is registered again with a
 * new item. The recorded lists show when the listener fired and with which sessions.
 */
package com.sky.core.player.sdk.playerController

import android.app.Application
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.di.Playback
import com.sky.core.player.sdk.di.PlayerEventListener
import com.sky.core.player.sdk.time.Clock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's threshold listener hears of the active sessions once their count reaches the configured number, and no more after they end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerControllerManagerTest {

    /**
     * startSession throws if reached and endSession does nothing, so only registration bookkeeping
     * is exercised.
     */
    private class Controller : SessionController {
        override fun startSession(
            sessionItem: SessionItemWrapper,
            options: SessionOptions,
            sessionMetadata: SessionMetadata?,
            listener: PlayerEventListener?,
            adEventListeners: List<AdEventListener>,
        ): Playback = throw UnsupportedOperationException()

        override fun endSession() {}
    }

    @Test
    fun reportsActiveSessionsToTheThresholdListener() {
        val heard = mutableListOf<List<String>>()
        val configuration = PlayerConfiguration.Builder(ClientInformation("provider", PropositionType.Nowtv, "GB"))
            .setApplicationData(ApplicationData("app", "1.0", "de.sky.online", "1"))
            .setManagerConfig(
                PlayerControllerManager.ManagerConfig(
                    maxVisibleInstances = 2,
                    thresholdListener = object : PlayerControllerManager.ThresholdListener {
                        override fun onActiveSessions(activePlayerControllers: List<PlayerControllerManager.ActiveSession>) {
                            // The cast holds because every item registered here is an
                            // OvpSessionItem.
                            heard += activePlayerControllers.map { (it.sessionItem as OvpSessionItem).contentId }
                        }
                    },
                ),
            ).build()
        val manager = PlayerControllerManager(DI {
            bind<Clock>() with instance(Clock())
            bind<PlayerConfiguration>() with instance(configuration)
        })
        val first = Controller()
        val second = Controller()

        // A single session is below the threshold, so nothing is heard yet.
        manager.registerSession(first, OvpSessionItem("one", PlaybackType.VOD))
        // Two sessions reach the threshold, and the listener hears [one, two].
        manager.registerSession(second, OvpSessionItem("two", PlaybackType.Linear))
        // Removes second's session "two", leaving only "one".
        manager.unregister(second)
        // Registering first again with "three" adds a session rather than replacing "one". Back at
        // two sessions, the listener hears [one, three].
        manager.registerSession(first, OvpSessionItem("three", PlaybackType.VOD))

        assertEquals(listOf(listOf("one", "two"), listOf("one", "three")), heard)
    }
}
