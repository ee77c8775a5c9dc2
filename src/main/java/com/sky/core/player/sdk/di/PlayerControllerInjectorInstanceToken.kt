package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps CoroutineScope as a runtime type token.
 */
internal class PlayerControllerInjectorInstanceToken: TypeToken<CoroutineScope> by generic<CoroutineScope>()
