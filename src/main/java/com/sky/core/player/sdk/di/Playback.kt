/*
 * Declares the playback controls a session exposes: transport, seeking with optional ad checks,
 * track and quality selection, mute, rate and teardown.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.data.CompletionReason

interface Playback {
    fun play()
    fun pause()
    fun resume()
    fun reset()
    fun stop(reason: CompletionReason = CompletionReason.UserInput)

    fun close()

    fun release()
    fun addListener(listener: AdEventListener)
    /**
     * By default no ad check runs and no callback is given; when passed, the callback receives a
     * list of AdBreakData.
     */
    fun seek(position: Long, withAdsCheck: Boolean = false, callback: ((List<AdBreakData>) -> Unit)? = null)
    val audioTracks: List<TrackMetaData>
    val subtitleTracks: List<TrackMetaData>
    fun selectQuality(index: Int)
    fun selectTrack(index: Int)
    fun selectAudioTrack(index: Int)
    fun selectSubtitleTrack(index: Int)

    var isMuted: Boolean

    /**
     * Stops the session for good and releases what it holds.
     */
    fun shutdown()

    fun setPlaybackRate(rate: Int)

    /**
     * The empty companion lets extension functions be declared on Playback.Companion.
     */
    companion object
}
