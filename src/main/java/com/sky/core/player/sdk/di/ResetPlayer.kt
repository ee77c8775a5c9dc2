/*
 * Exposes stopping the controller's player engine as a function value that can be invoked later.
 */
package com.sky.core.player.sdk.di

/** Stops the controller's player engine. */
internal class ResetPlayer(
    private val controller: SessionController,
) : () -> Unit {
    override fun invoke() = resetPlayer()

    private fun resetPlayer() {
        controller.playerEngine.stop()
    }
}
