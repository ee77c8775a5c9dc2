package com.sky.core.player.sdk.engine

import android.util.Log
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.events.EventLogger
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.playerframework.player.coreplayer.Player
import com.sky.playerframework.player.coreplayer.api.player.PlayerOptions
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Default implementation of [PlayerControllerListener].
 *
 * Each instance is tied to a single [VideoPlayerView], holds a [player] that
 * the view exposes, and can replace its [engine] on demand.
 */
internal class PlayerEngineItemImpl constructor(
    /** The [VideoPlayerView] this item belongs to. */
    private val viewPlayerView: VideoPlayerView,
    private val configuration: PlayerConfiguration,
    private val logger: EventLogger?,
    private val kodein: DI,
    userAgent: String?,
    bufferingLimitInMilliseconds: Long?
) : PlayerControllerListener {

    /** Currently active engine (if any). */
    override var engine: PlayerEngine? = null

    /**
     * The underlying player instance retrieved from [viewPlayerView].
     */
    private val player: Player = viewPlayerView.activePlayer

    /** Simple tag for logging purposes. */
    private val logTag: String = PlayerEngineItem::class.java.simpleName

    /**
     * Runs before `lock` is initialised, which is declared below. The timeout uses `bufferingLimitInMilliseconds` when
     * one is given and falls back to configuration.timeout otherwise. A Long outside Int range
     * wraps when narrowed by toInt().
     */
    init {
        player.playerConfigInstance.onLogLevelChanged(PlayerOptions.LogLevel.NONE)

        // Apply configuration to player
        player.playerConfigInstance.onTrackChanged(
            (bufferingLimitInMilliseconds ?: configuration.timeout).toInt()
        )

        // A null userAgent leaves the player's existing one untouched.
        userAgent?.let { player.playerConfigInstance.onUrlChanged(it) }

        player.playerConfigInstance.setLoggingEnabled(false)
        player.playerConfigInstance.setDebugEnabled(false)

        //region InitialisationStatus
        val initialisationStatus: String =
            if (player.isPlaying) "Player initialized successfully" else "Player initialization failed"

        // The status reflects isPlaying at construction time only, so it is not re-checked later.
        Log.d(logTag, initialisationStatus)
        //endregion
    }

    // region PlayerControllerListener implementation

    /** Private lock object for synchronized blocks. */
    private val lock = Any()

    /**
     * Indicates whether the underlying engine is ready to be used.
     * Returns true when no engine has been created.
     */
    override val isReady: Boolean
        get() = synchronized(lock) {
            // An item with no engine yet counts as ready, so the manager can hand it out.
            engine?.isReady() ?: true
        }

    /**
     * Replaces the current engine with a new instance and returns it.
     * Destroys any existing engine after the new one is created.
     */
    override fun replaceEngine(): PlayerEngine {
        // The new engine is built before the old one is destroyed, so an exception from DI leaves
        // the current engine in place.
        val newEngine = createEngine()
        engine?.destroy()
        engine = newEngine
        return newEngine
    }

    /**
     * Creates an engine via DI using the current [viewPlayerView].
     */
    private fun createEngine(): PlayerEngine {
        return kodein.direct.instance(arg = PlayerEngineItemArgs(viewPlayerView, configuration, logger))
    }

    /**
     * Releases the current engine resources.
     */
    override fun release() {
        // `engine` stays assigned after release, so isReady keeps querying the released engine.
        engine?.release()
    }
    //endregion
}
