package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.an
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Identical type to CoroutineScopeToken; the class name alone does not give a separate binding.
 */
class SecondaryCoroutineScopeToken : TypeToken<an> by generic<an>()
