/*
 * Reports a buffer range whose start and end both equal the stored value; for example, 7 gives (7,
 * 7).
 */
package com.sky.core.player.sdk.engine

internal class IntPairEventAction(private val value: Int) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onBufferRangeChanged(value.toLong(), value.toLong())
    }
}
