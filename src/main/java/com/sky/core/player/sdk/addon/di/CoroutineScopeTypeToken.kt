package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.an
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * The subclass keeps an as a runtime type for Kodein binding and lookup.
 */
class CoroutineScopeTypeToken : TypeToken<an> by generic<an>()
