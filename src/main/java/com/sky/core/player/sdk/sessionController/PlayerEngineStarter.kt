/*
 * Defers starting the player engine item for a given playout response and prefetched item until
 * invoked, then returns the controller's Deferred result.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import kotlinx.coroutines.Deferred

internal class PlayerEngineStarter(
    private val controller: SessionControllerImpl,
    private val playoutResponse: PlayoutResponse,
    private val prefetchedItem: PrefetchedItem
) : () -> Deferred<PlayerEngineItem>? {

    /**
     * A null from the controller is passed straight through to the caller.
     */
    override fun invoke(): Deferred<PlayerEngineItem>? {
        return controller.startPlayerEngineItemAsync(playoutResponse, prefetchedItem)
    }
}
