/*
 * Declares what a player must offer: play, pause, stop, load, retry and seek controls, plus
 * position, live offset, duration, seekable range and volume.
 */
package com.comcast.helio.player.interfaces

import com.comcast.helio.player.model.SeekableTimeRange

interface Player {
    val seekableTimeRange: SeekableTimeRange
    val durationMs: Long
    var volume: Float

    fun play()
    fun pause()
    fun stop()
    fun release()
    fun load()
    fun retry(autoRetry: Boolean = false)
    fun seekTo(positionMs: Long?, isProgrammatic: Boolean? = true)
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun playbackPositionMs(): Long
    fun getCurrentLiveOffsetMs(): Long?
}
