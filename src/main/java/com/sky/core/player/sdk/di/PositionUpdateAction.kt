/*
 * Forwards its captured position value to the listener's onDurationChanged; returns null when no
 * listener is set.
 */
package com.sky.core.player.sdk.di

internal class PositionUpdateAction(
    private val controller: SessionController,
    private val positionMs: Long,
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.eventListener?.onDurationChanged(positionMs)
    }
}
