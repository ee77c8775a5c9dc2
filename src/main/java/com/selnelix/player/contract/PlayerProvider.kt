/*
 * Exposes one process-wide PlayerFacade as the PlayerService; the facade and its DownloadModule
 * are created lazily on first read of player.
 */
package com.selnelix.player.contract

import com.selnelix.player.core.PlayerFacade
import com.selnelix.player.core.config.DownloadModule

object PlayerProvider {
    val player: PlayerService
        get() = core

    private val playerCoreLazy = lazy { PlayerFacade(DownloadModule()) }
    private val core: PlayerFacade
        get() = playerCoreLazy.value
}
