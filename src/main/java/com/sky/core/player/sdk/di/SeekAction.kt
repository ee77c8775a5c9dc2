/*
 * Exposes selecting the audio track at index on the controller's player engine as a function
 * value.
 */
package com.sky.core.player.sdk.di

internal class SeekAction(
    private val controller: SessionController,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = seekTo()

    private fun seekTo() {
        controller.playerEngine.setAudioTrack(index)
    }
}
