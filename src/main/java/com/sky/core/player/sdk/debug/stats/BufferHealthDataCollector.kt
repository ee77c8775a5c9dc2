/*
 * Keeps the latest buffer levels and player state pushed by callbacks, and reports them on each
 * collect call. The buffer level is aged by the time since its last update while the player is
 * active, but the minimum and maximum pass through unchanged.
 */
package com.sky.core.player.sdk.debug.stats

import androidx.annotation.VisibleForTesting
import com.sky.core.player.sdk.common.PlayerState

class BufferHealthDataCollector(val samplingInterval: Long) :
  DataCollector<BufferHealthData> {

    private var lastBufferInMs = 0L
    private var lastMinBufferInMs = 0L
    private var lastMaxBufferInMs = 0L
    @VisibleForTesting
    internal var lastReportedTime = 0L
    private var lastPlayerState = PlayerState.STOPPED

    override fun onBufferChanged(bufferInMs: Long, minBufferInMs: Long, maxBufferInMs: Long) {
        lastBufferInMs = bufferInMs
        lastMinBufferInMs = minBufferInMs
        lastMaxBufferInMs = maxBufferInMs
        lastReportedTime = System.currentTimeMillis()
    }

    override fun onPlayerStateChanged(state: PlayerState) {
        lastPlayerState = state
    }

    override suspend fun collect(): BufferHealthData? {
        // Remove the time which was passed by from the last buffer information
        // If we are currently playing, rebuffering or loading.
        val active = lastPlayerState == PlayerState.PLAYING ||
          lastPlayerState == PlayerState.REBUFFERING ||
          lastPlayerState == PlayerState.LOADING
        val newTimeInMs = System.currentTimeMillis() - lastReportedTime
        val newActiveTimeInMs =
          if (lastReportedTime > 0 && newTimeInMs > samplingInterval && active) {
              newTimeInMs
          } else {
              0L
          }
        val newBufferInMs = lastBufferInMs - newActiveTimeInMs
        // Clamped so that a long gap reports an empty buffer, never a negative one.
        val bufferedHealth = 0L.coerceAtLeast(newBufferInMs)

        return BufferHealthData(
          bufferInMs = bufferedHealth,
          minBufferInMs = lastMinBufferInMs,
          maxBufferInMs = lastMaxBufferInMs
        )
    }

    override fun tag(): String {
        return "buffer"
    }

    private companion object {
        const val TAG = "buffer"
    }

}
