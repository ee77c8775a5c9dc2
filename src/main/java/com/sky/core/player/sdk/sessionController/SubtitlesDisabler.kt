/*
 * Provides a no-argument function that disables subtitles on whichever player engine item the
 * controller holds at the moment it is invoked.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem

/**
 * Disables subtitles on the current player engine item.
 */
internal class SubtitlesDisabler(private val outer: SessionControllerImpl) : () -> Unit {

    override fun invoke() {
        getPlayerEngineItem().disableSubtitles()
    }

    private fun getPlayerEngineItem(): PlayerEngineItem = outer.playerEngineItem
}
