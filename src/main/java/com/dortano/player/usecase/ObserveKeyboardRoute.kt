/*
 * Single-method use case returning the keyboard route flow, so it can be written as a lambda.
 */
package com.dortano.player.usecase

import com.dortano.player.repository.KeyboardRouteRepository
import kotlinx.coroutines.flow.Flow

fun interface ObserveKeyboardRoute {
    operator fun invoke(): Flow<KeyboardRouteRepository.KeyboardRoute>
}
