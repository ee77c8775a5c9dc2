/*
 * Reports WAITING_FOR_CONTENT to the event listener; returns null when no listener is set.
 */
package com.sky.core.player.sdk.di

internal class WaitingForContentAction(
    private val controller: SessionController
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.eventListener?.onStateChanged(PlaybackState.WAITING_FOR_CONTENT)
    }
}
