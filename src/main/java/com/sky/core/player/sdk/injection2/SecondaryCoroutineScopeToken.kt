package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.an
import org.kodein.type.TypeReference

/**
 * Identical type to CoroutineScopeToken; the class name alone does not give a separate binding.
 */
class SecondaryCoroutineScopeToken : TypeReference<an>()
