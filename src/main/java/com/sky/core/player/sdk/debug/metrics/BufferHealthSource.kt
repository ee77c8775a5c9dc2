/*
 * Estimates the current buffer by draining a stored buffer level by the time elapsed since a start
 * timestamp, but only while the player state counts as playing.
 */
package com.sky.core.player.sdk.debug.metrics

import com.sky.core.player.sdk.common.PlayerState

class BufferHealthSource : MetricsSource<BufferHealthData> {

    override val sourceName: String
        get() = "buffer"
    private var startTimeMs: Long = 0L
    private var bufferInMs: Long = 0L
    private var minBufferInMs: Long = 0L
    private var maxBufferInMs: Long = 0L
    private var playerState: PlayerState = PlayerState.STOPPED

    override suspend fun sample(): BufferHealthData? {
        // Loading and rebuffering count as playing here, so the buffer drains in those states too.
        val isPlaying = playerState == PlayerState.PLAYING || playerState == PlayerState.REBUFFERING ||
            playerState == PlayerState.LOADING
        val now = System.currentTimeMillis()
        val elapsedInMs = (now - startTimeMs).let {
            // Nothing drains unless a start time is set and over one second has passed.
            if (startTimeMs > 0 && it > 1000 && isPlaying) it else 0
        }

        // Example: 5000 ms buffered with 1500 ms elapsed gives 3500; 6000 ms elapsed clamps to 0.
        val nowBufferInMs = (bufferInMs - elapsedInMs).coerceAtLeast(0L)
        return BufferHealthData(nowBufferInMs, minBufferInMs, maxBufferInMs)
    }

    private companion object
}
