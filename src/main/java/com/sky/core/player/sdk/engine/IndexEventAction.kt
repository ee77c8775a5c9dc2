/*
 * Reports the stored index to a listener through onBufferChanged.
 */
package com.sky.core.player.sdk.engine

internal class IndexEventAction(private val index: Int) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onBufferChanged(index)
    }
}
