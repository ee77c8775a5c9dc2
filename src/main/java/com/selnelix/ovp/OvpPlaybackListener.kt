/*
 * Callbacks for playback readiness, and for session changes and errors carrying a PlayerListener.
 */
package com.selnelix.ovp

import com.selnelix.player.listeners.PlayerListener

interface OvpPlaybackListener {
    fun onReady()
    fun onSessionChanged(playerListener: PlayerListener)
    fun onError(playerListener: PlayerListener)
}
