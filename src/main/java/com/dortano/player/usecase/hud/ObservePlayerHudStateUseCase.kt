/*
 * Hands back the repository's HUD StateFlow as is; a collector gets its current Boolean at once,
 * then each change.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.repository.PlayerHudRepository
import kotlinx.coroutines.flow.StateFlow

class ObservePlayerHudStateUseCase(
    private val playerHudRepository: PlayerHudRepository,
) : ObservePlayerHudState {
    override fun invoke(): StateFlow<Boolean> {
        return playerHudRepository.observeHudState()
    }
}
