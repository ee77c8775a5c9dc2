/*
 * Wraps two Long values as a listener action that passes them to onSeekRange as start and end.
 */
package com.sky.core.player.sdk.engine

internal class PlayerEventRangeAction(private val position :Long,private val bufferPos: Long) : (PlayerEventListener)-> Unit
{
    override fun invoke(playerListener: PlayerEventListener)
    {
        playerListener.onSeekRange(position,bufferPos)
    }
}
