package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.events.EventLogger

/**
 * Contract defining lifecycle and activation logic for |PlayerEngine| instances.
 */
public interface PlayerEngineManager {
    /**
     * Creates a new engine instance bound to the provided [logger].
     *
     * @param logger The [EventLogger] used by the engine.
     * @return A newly created [PlayerEngine], or `null` if none is available.
     */
    public fun createEngine(logger: EventLogger): PlayerEngine?

    /**
     * Activates the given [playerEngineItem], making it the visible player.
     *
     * @param playerEngineItem The engine to activate.
     */
    public fun activateEngine(playerEngineItem: PlayerEngine)

    /**
     * Deactivates and releases the given [playerEngineItem].
     *
     * @param playerEngineItem The engine to deactivate.
     */
    public fun deactivateEngine(playerEngineItem: PlayerEngine)

    /**
     * Releases all managed engines and their resources.
     */
    public fun releaseAll()

    /**
     * Returns the current view size of the player surface.
     *
     * @return A [Pair] containing width and height in pixels.
     */
    public fun getViewSize(): Pair<Int, Int>
}
