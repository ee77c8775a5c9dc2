package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.engine.PlayerEngine
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError

/**
 * Builds and prepares one [PlayerEngine] instance: acquires it from the pool, attaches a
 * listener, prepares it and applies the source configuration. Failures are reported to the
 * listener and rethrown.
 */
internal class CreatePlayerEngineItem(
    private val timeline: Timeline,
    private val item: Timeline.TimelineItem,
    private val active: Boolean,
    private val sources: List<String>,
) {
    /**
     * Returns null when the pool has no engine. In that case no listener is attached and nothing
     * is reported.
     */
    fun invoke(): PlayerEngine? {
        var result: PlayerEngine? = null
        val listener = Timeline.TimelineItemListener(timeline, item)
        try {
            timeline.playerEnginePool.acquire(timeline.logger)?.let { engine ->
                item.playerEngineItem = engine
                // The state is set before prepare, so listener callbacks during prepare already
                // see it.
                item.state = if (active)
                    Timeline.TimelineItem.ItemState.ACTIVE
                else
                    Timeline.TimelineItem.ItemState.BUFFERING
                engine.addListener(listener)
                engine.prepare(item.params, timeline.adBreaks, sources, timeline.isStaticAdBreaks)
                val newConfig = timeline.buildSessionOptions(item, active)
                // A non-null paused value sets autoPlay to its inverse. A null value keeps
                // the built one.
                newConfig.autoPlay = timeline.paused?.let { !it } ?: newConfig.autoPlay
                engine.setSourceConfig(newConfig)
                timeline.maximumBitrate?.let { engine.setMaximumBitrate(it.bitrate, it.clearBuffer) }
                result = engine
            }
        } catch (e: DrmError) {
            listener.onException(PlaybackDrmError(e.errorCode.orEmpty()))
            throw e
        } catch (e: Exception) {
            // Throwables that are not Exceptions skip this report and propagate unchanged.
            listener.onPlayerError(
                PlayerError(
                    errorMessage = "Failed to create player engine",
                    errorDetails = e.localizedMessage,
                )
            )
            throw e
        }
        return result
    }
}
