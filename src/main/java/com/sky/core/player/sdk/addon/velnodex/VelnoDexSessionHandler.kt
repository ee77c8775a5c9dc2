/*
 * Either starts a session or creates one and returns its URL, reporting results through a
 * SessionWrapperObserver.
 */
package com.sky.core.player.sdk.addon.velnodex

internal interface VelnoDexSessionHandler {
    fun startSession(velnodexSessionProperties: VelnodexSessionProperties,observer: SessionWrapperObserver)
    fun createSession(velnodexSessionProperties: VelnodexSessionProperties,observer: SessionWrapperObserver): String?
}
