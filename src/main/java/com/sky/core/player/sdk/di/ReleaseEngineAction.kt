package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.engine.PlayerEngine

/** Releases [engine] back to the timeline's player engine pool. */
internal class ReleaseEngineAction(
    private val engine: PlayerEngine,
    private val timeline: Timeline,
) {
    /**
     * This is a suspending call. The engine goes back to the pool for later acquire calls.
     */
    suspend fun invoke() {
        timeline.playerEnginePool.release(engine)
    }
}
