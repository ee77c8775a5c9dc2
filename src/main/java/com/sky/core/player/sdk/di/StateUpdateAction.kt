/*
 * Passes the captured playback state to the event listener; returns null when no listener is set.
 */
package com.sky.core.player.sdk.di

internal class StateUpdateAction(
    private val state: PlaybackState,
    private val controller: SessionController
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.eventListener?.onStateChanged(state)
    }
}
