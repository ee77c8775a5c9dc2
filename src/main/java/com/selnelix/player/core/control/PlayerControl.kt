/*
 * Declares the playback operations that the player layer exposes. These include loading content
 * from player parameters, transport commands, listener registration, listing and selecting audio
 * and subtitle tracks by index, mute, and the subtitle appearance. DefaultPlayerControl implements
 * it by forwarding calls to the currently held session.
 */
package com.selnelix.player.core.control

import com.selnelix.player.listeners.PlayerListener
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.TrackInfo
import com.selnelix.player.SubtitleStyle

interface PlayerControl {

    fun resume()

    fun pause()

    fun shutdown()

    fun stop()

    fun seek(position: Int)

    fun removePlayerListener(playerListener: PlayerListener)

    fun addPlayerListener(playerListener: PlayerListener)

    fun getAudioTracks(): List<TrackInfo>

    fun getSubtitleTracks(): List<TrackInfo>

    fun setAudioTrack(index: Int)

    fun setSubtitleTrack(index: Int)

    fun release()

    fun reset()

    fun mute()

    fun unmute()

    fun getAppearance(): SubtitleStyle

    fun close()

    fun loadContent(
        playerParams: PlayerParams,
        contentId: String,
        manifestUrlQueryParams: Map<String, String>,
        subtitleStyle: SubtitleStyle?,
    )
}
