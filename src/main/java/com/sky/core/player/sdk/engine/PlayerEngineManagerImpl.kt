package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PlayerEngineArgs
import com.sky.core.player.sdk.events.EventLogger
import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Default implementation of [PlayerEngineManager].
 *
 * Responsible for creating, managing, and reusing [PlayerControllerListener]s
 * based on the playback configuration and availability.
 */
public class PlayerEngineManagerImpl(
    /**
     * The [VideoPlayerView] used to host the current active engine.
     */
    private val videoView: VideoPlayerView,
    private val configuration: PlayerConfiguration,
    private val kodein: DI,
    private val userAgent: String?,
    private val bufferingLimitInMilliseconds: Long,
) : PlayerEngineManager {
    //region Private variables
    /**
     * Internal list of player engine items managed by this manager.
     */
    private val items = mutableListOf<PlayerControllerListener>()
    //endregion

    //region Public methods
    /**
     * Creates a new [PlayerEngine], reusing an existing ready item or creating a new one.
     *
     * @param logger The [EventLogger] used for event tracking.
     * @return A [PlayerEngine] instance ready for playback, or `null` if unavailable.
     */
    public override fun createEngine(logger: EventLogger): PlayerEngine? {
        // Reuse comes first: the first ready item gets a fresh engine, and its previous engine is
        // destroyed inside replaceEngine.
        val engine = items.find { it.isReady }?.replaceEngine()
        if (engine != null) return engine

        // maxPlayerInstances is the item cap and is read on every call. With a cap of 2 and one busy
        // item, a second item is created; with two busy items, null is returned.
        return if (items.size < configuration.playbackConfig.maxPlayerInstances) {
            val newItem = createEngineItem(logger)
            items.add(newItem)
            newItem.replaceEngine()
        } else if (configuration.playbackConfig.maxPlayerInstances == 1) {
            // With a single-instance cap, the busy item is released but kept in `items`, and this
            // call still returns null.
            items.lastOrNull()?.release()
            null
        } else {
            null
        }
    }

    /**
     * Releases all managed engines and clears their view bindings.
     */
    public override fun releaseAll() {
        // Each item is released before the list is cleared, so no item is dropped while still
        // holding an engine.
        items.forEach { it.release() }
        items.clear()

        // Engine views are detached only after every item has released.
        videoView.videoContainer.removeAllViews()
    }

    /**
     * Activates a specific [PlayerEngine], making it visible within the player view.
     *
     * @param playerEngineItem The engine to activate.
     */
    public override fun activateEngine(playerEngineItem: PlayerEngine) {
        // Engines that expose no view leave the active player unchanged.
        playerEngineItem.getView()?.let { videoView.setActivePlayer(it) }
    }

    /**
     * Deactivates and releases a [PlayerEngine] from the managed set.
     *
     * @param playerEngineItem The engine to deactivate.
     */
    public override fun deactivateEngine(playerEngineItem: PlayerEngine) {
        // Matching is on the item's current engine. An engine that has already been replaced
        // matches nothing, and the call does nothing.
        val engineItem = items.find { it.engine == playerEngineItem }

        engineItem?.let {
            it.release()
            items.remove(it)
            videoView.videoContainer.removeView(playerEngineItem.getView())
        }
    }

    /**
     * Returns the current dimensions of the video view.
     *
     * @return A [Pair] containing width and height in pixels.
     */
    public override fun getViewSize(): Pair<Int, Int> {
        // Both values are 0 until the view has been laid out.
        return Pair(videoView.width, videoView.height)
    }
    //endregion

    //region Private methods
    /**
     * Creates a new [PlayerControllerListener] instance via DI.
     *
     * @param logger The [EventLogger] instance passed to the item.
     * @return A newly constructed [PlayerControllerListener].
     */
    private fun createEngineItem(logger: EventLogger): PlayerControllerListener {
        return kodein.direct.instance(
            arg = PlayerEngineArgs(videoView, logger, userAgent, bufferingLimitInMilliseconds)
        )
    }
    //endregion
}
