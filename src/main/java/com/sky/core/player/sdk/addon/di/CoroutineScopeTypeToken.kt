package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * The token keeps CoroutineScope as a runtime type for Kodein binding and lookup.
 */
class CoroutineScopeTypeToken : TypeToken<CoroutineScope> by generic<CoroutineScope>()
