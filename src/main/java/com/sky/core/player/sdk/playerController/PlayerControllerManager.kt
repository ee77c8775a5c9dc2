/*
 * Tracks the controllers that currently hold a session and warns when their count reaches a
 * configured limit. registerSession records each controller with its start time and call stack.
 * Once the count reaches maxVisibleInstances, it logs the new entry against the others and hands
 * the list to the configured ThresholdListener. unregister drops a controller's entries, and
 * without a configured limit nothing is checked.
 */
package com.sky.core.player.sdk.playerController

import android.util.Log
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.time.Clock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.kodein.di.DI
import org.kodein.di.instance

class PlayerControllerManager(kodein: DI) {

    interface ThresholdListener {
        fun onActiveSessions(activePlayerControllers: List<ActiveSession>)
    }

    data class ManagerConfig(
        val maxVisibleInstances: Int,
        val thresholdListener: ThresholdListener
    )

    data class ActiveSession(
        val playerController: SessionController,
        val sessionItem: SessionItemWrapper,
        val startedAt: Long,
        val stacktrace: List<StackTraceElement>
    )

    private val clock: Clock by kodein.instance()

    /**
     * Read lazily from PlayerConfiguration, and a null value turns the threshold check off.
     */
    private val maxThreshold: Int? by lazy { sdkConfig.playerConfig?.maxVisibleInstances }

    private val listener: ThresholdListener? by lazy { sdkConfig.playerConfig?.thresholdListener }

    private val sdkConfig: PlayerConfiguration by kodein.instance()

    private val activeSessions: MutableList<ActiveSession> = mutableListOf()

    fun registerSession(
        playerController: SessionController,
        sessionItem: SessionItemWrapper
    ) {
        val session = ActiveSession(
            playerController,
            sessionItem,
            clock.now(),
            // skip the getStackTrace frame itself
            Thread.currentThread().stackTrace.drop(1)
        ).also(activeSessions::add)

        // With a threshold of 2, the second registration meets it and logs at INFO, while the
        // third exceeds it and logs at ERROR; both of these notify the listener.
        maxThreshold?.let { threshold ->
            if (activeSessions.size >= threshold) {
                session.filterOthers()

                // The listener receives the live list, not a copy.
                listener?.onActiveSessions(activeSessions)
            }
        }
    }

    private fun ActiveSession.filterOthers(): ActiveSession {
        // Compares by equality, so any other entries for this same controller are left out of the
        // list of others.
        val others = activeSessions.filterNot { it.playerController == playerController }
        val (thresholdStatus, logStatus) = if (activeSessions.size > maxThreshold!!)
            Pair("exceeded", Log.ERROR) else Pair("met", Log.INFO)

        Log.println(logStatus, "PlayerControllerManager",
            "PlayerController#${playerController.hashCode()} with $sessionItem " +
                    "$thresholdStatus threshold of ${maxThreshold}")

        if (others.isNotEmpty()) {
            Log.i("PlayerControllerManager",
                others.size.toString() +
                        " other active controller(s): " + others.fold("") { text, other ->
                text + "\n - #${other.playerController.hashCode()} since ${formatTime(other.startedAt)}"
            })
        }

        return this
    }

    fun unregister(playerController: SessionController) {
        // Removes every entry for the controller, including duplicates left by repeated
        // registration.
        activeSessions.removeAll { it.playerController == playerController }
    }

    /**
     * Builds a new formatter on each call and renders the epoch time in UTC with a literal Z
     * suffix.
     */
    private fun formatTime(epochMillis: Long) = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.getDefault()
    ).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(Date(epochMillis))

    companion object
}
