/*
 * Exposes setting the player engine's mute state to flag as a function value; true mutes.
 */
package com.sky.core.player.sdk.di

internal class SetPlayingAction(
    private val controller: SessionController,
    private val flag: Boolean,
) : () -> Unit {
    override fun invoke() = applyPlaying()

    private fun applyPlaying() {
        controller.playerEngine.setMuted(flag)
    }
}
