/*
 * Tells the event listener the session has ended; returns null when no listener is set.
 */
package com.sky.core.player.sdk.di

internal class SessionEndAction(
    private val controller: SessionController
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.eventListener?.onSessionEnded()
    }
}
