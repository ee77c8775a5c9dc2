/*
 * Wraps a mute flag as a listener action that calls onMuteChanged with it.
 */
package com.sky.core.player.sdk.engine

internal class PlayerEventBooleanAction(private val muted: Boolean): (PlayerEventListener)-> Unit
{
    override fun invoke(playerListener: PlayerEventListener)
    {
        playerListener.onMuteChanged(muted)
    }
}
