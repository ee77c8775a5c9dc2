/*
 * Passes the repository's keyboard route stream straight through, with no filtering or mapping, so
 * collectors see every route the repository emits.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.repository.KeyboardRouteRepository
import com.dortano.player.usecase.ObserveKeyboardRoute
import kotlinx.coroutines.flow.Flow

class ObserveKeyboardRouteUseCase(
    private val keyboardRouteRepository: KeyboardRouteRepository,
) : ObserveKeyboardRoute {
    override fun invoke(): Flow<KeyboardRouteRepository.KeyboardRoute> {
        return keyboardRouteRepository.observeKeyboardRoute()
    }
}
