package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem

/**
 * Stops playback on the current player engine item.
 */
internal class PlayerStopper(private val outer: SessionControllerImpl) : () -> Unit {

    override fun invoke() {
        // invoke and stopPlayer both stop the item the controller holds at call time.
        stopPlayer()
    }

    /**
     * Stops the current player engine item.
     */
    fun stopPlayer() {
        getPlayerEngineItem().stop()
    }

    private fun getPlayerEngineItem(): PlayerEngineItem = outer.playerEngineItem
}
