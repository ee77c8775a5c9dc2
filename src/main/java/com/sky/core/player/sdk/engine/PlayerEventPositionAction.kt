/*
 * Wraps a playback position as a listener action that forwards it to onPositionChanged.
 */
package com.sky.core.player.sdk.engine

internal class PlayerEventPositionAction(private val position :Long): (PlayerEventListener)-> Unit
{
    override fun invoke(playerListener: PlayerEventListener)
    {
        playerListener.onPositionChanged(position)
    }
}
