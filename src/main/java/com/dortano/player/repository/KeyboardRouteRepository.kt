/*
 * Streams keyboard routes, whose type here is an empty marker interface.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow

interface KeyboardRouteRepository {
    fun observeKeyboardRoute(): Flow<KeyboardRoute>

    interface KeyboardRoute
}
