/*
 * Exposes clearing the controller's player engine as a function value that can be invoked later.
 */
package com.sky.core.player.sdk.di

/** Clears the controller's player engine. */
internal class ReleasePlayer(
    private val controller: SessionController,
) : () -> Unit {
    override fun invoke() = stopPlayback()

    private fun stopPlayback() {
        controller.playerEngine.clear()
    }
}
