/*
 * Reports the stored integer to a listener's onBitrateChanged callback.
 */
package com.sky.core.player.sdk.engine

internal class IntEventAction(private val value: Int) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onBitrateChanged(value)
    }
}
