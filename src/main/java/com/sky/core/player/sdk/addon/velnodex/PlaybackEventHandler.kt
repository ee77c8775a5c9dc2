/*
 * Receives player state changes with their playback position, timed advert or programme metadata
 * fields, and the current session.
 */
package com.sky.core.player.sdk.addon.velnodex

interface PlaybackEventHandler {
    fun onPlaying(position: Int)
    fun onTimedMetaData(adId: String?, adBreakPos: String?, adType: String?, adDuration: String?, callSign:String?)
    fun onPaused(position: Int)
    fun onStopped(position: Int)
    fun onBuffering(position: Int)
    fun setSession(session: VelnoDexSession)
    fun onPlayheadUpdate(position: Int)
}
