package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps CoroutineScope as a runtime type token.
 */
internal class PlayerControllerInjectorInstanceToken: TypeReference<CoroutineScope>()
