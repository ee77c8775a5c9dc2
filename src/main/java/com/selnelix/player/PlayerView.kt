/*
 * Contract for the player view. It covers title and subtitle, controls, loading and mute, live,
 * ad, pause, fullscreen, end and casting state, back handling, reset and the mobile-data
 * permission, and it extends Toggle.
 */
package com.selnelix.player

import com.selnelix.data.toggle.Toggle

interface PlayerView : Toggle {
    fun showTitle(title: String)
    fun isPlaying(): Boolean
    fun handleBack(isLiveStreamMetadataReceived: Boolean): Boolean
    fun showSubtitle(subtitle: String)
    fun setControlsVisible(show: Boolean)
    fun setLoading(isLoading: Boolean)
    fun setMuted(muted: Boolean)
    fun isMuted(): Boolean
    fun getTitle(): String
    fun setLive(isLive: Boolean)
    fun getContentId(): String
    fun isLive(): Boolean
    fun isAdPlaying(): Boolean
    fun isPaused(): Boolean
    fun isFullscreen(): Boolean
    fun isEndOfContent(): Boolean
    fun getSubtitle(): String?
    fun isCasting(): Boolean
    fun reset()
    fun isMobileDataAllowed(): Boolean
}
