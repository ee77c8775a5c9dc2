package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem

/**
 * Releases the currently loaded [PlayerEngineItem].
 *
 * Removes the session controller as a listener, calls [PlayerEngineItem.clear] and returns the item.
 */
internal class PlayerEngineReleaser(private val outer: SessionControllerImpl) : () -> PlayerEngineItem? {

    override fun invoke(): PlayerEngineItem? {
        // The controller is detached before clearing, so callbacks raised during clear no longer
        // reach it. The cleared item is then returned.
        return getPlayerEngineItem().also { item ->

            item.removeListener(outer)
            item.clear()
        }
    }

    private fun getPlayerEngineItem(): PlayerEngineItem = outer.playerEngineItem
}
