/*
 * Runs at most one playback session at a time for a lifecycle owner. startSession rejects a second
 * session, builds a Playback from the dependency injector with arguments that include a completion
 * callback, stores it and registers this controller with PlayerControllerManager. endSession runs
 * on the lifecycle's ON_STOP or from that callback. It unregisters the controller, stops the
 * session, releases DRM and clears the slot so that a new session can start.
 */
package com.sky.core.player.sdk.playerController

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.sdk.data.CompletionReason
import com.sky.core.player.sdk.data.SessionControllerArgs
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.di.Playback
import com.sky.core.player.sdk.di.PlayerEventListener
import com.sky.core.player.sdk.exception.FrameworkError
import com.sky.core.player.sdk.drm.DrmProvider
import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

class PlayerControllerImpl(
    lifecycle: Lifecycle,
    private val playerInjector: DIAware,
) : LifecycleObserver, SessionController {

    init {
        // Registering as an observer is what makes the ON_STOP annotation on endSession fire
        // without an explicit call.
        lifecycle.addObserver(this)
    }

    /**
     * Resolved eagerly during construction, unlike the two delegated properties below, which
     * resolve on first access.
     */
    private val threadScope: ThreadScope =
        playerInjector.direct.instance()

    private val playerControllerManager: PlayerControllerManager by playerInjector.instance()
    private val drmProvider: DrmProvider by playerInjector.instance()

    private var activeSession: Playback? = null

    override fun startSession(
        sessionItem: SessionItemWrapper,
        options: SessionOptions,
        sessionMetadata: SessionMetadata?,
        listener: PlayerEventListener?,
        adEventListeners: List<AdEventListener>,
    ): Playback {
        // Only one session per controller is allowed, so callers must call endSession before
        // starting another.
        if (activeSession != null) throw FrameworkError(
            "Active Session Exists",
            "Clean up the current active session before starting a new one"
        )

        // The session is stored and registered only after creation returns without throwing, so a
        // failed creation leaves no active session behind.
        return createSession(sessionItem, options, sessionMetadata, listener, adEventListeners)
            .also {
                activeSession = it
                playerControllerManager.registerSession(this, sessionItem)
            }
    }

    private fun createSession(
        sessionItem: SessionItemWrapper,
        options: SessionOptions,
        sessionMetadata: SessionMetadata?,
        listener: PlayerEventListener?,
        adEventListeners: List<AdEventListener>,
    ): Playback {
        val sessionArgs = SessionControllerArgs(
            sessionItem,
            options,
            sessionMetadata,
            listener,
            adEventListeners,
            reasonHandler
        )
        // The Playback comes from a DI binding that takes SessionControllerArgs as its argument.
        return playerInjector.direct.instance(arg = sessionArgs)
    }

    // Stops the active session with the given reason and tears it down
    private val reasonHandler: (CompletionReason) -> Unit = { reason ->
        threadScope.runInForeground {
            // Handed to each Playback through SessionControllerArgs. The stop and the teardown
            // both run on the thread scope's foreground context.
            activeSession?.stop(reason)
            endSession()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun endSession() {
        playerControllerManager.unregister(this)
        // With no active session, the controller is still unregistered and the DRM provider is
        // still released.
        activeSession?.apply {
            stop()
        }
        drmProvider.release()

        activeSession = null
    }
}
