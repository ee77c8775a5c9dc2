package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.an
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Captures the same type argument as CoroutineScopeType, so both tokens match.
 */
internal class CoroutineJobType: TypeToken<an> by generic<an>()
