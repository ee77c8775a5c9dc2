/*
 * Suspending step run before a timeline item is activated: it adds the engine to the timeline's
 * engine pool, runs Timeline.beforeActivation and logs the item's player engine name.
 */
package com.sky.core.player.sdk.di

import android.util.Log
import com.sky.core.player.sdk.engine.PlayerEngine
import kotlinx.coroutines.CoroutineScope

internal class TimelineActivationRunner(
    private val engine: PlayerEngine,
    private val item: Timeline.TimelineItem,
    private val timeline: Timeline,
    private val state: Timeline.TimelineItem.ItemState,
    private val forced: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The engine joins the pool before the activation hook runs.
        timeline.playerEnginePool.add(engine)
        Timeline.beforeActivation()
        Log.d("Timeline", "will activate ${item.params.playerEngineItem.name}")
    }
}
