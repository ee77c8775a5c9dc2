package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.an
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Captures the same type argument as CoroutineJobType, so both tokens match.
 */
internal class CoroutineScopeType: TypeToken<an> by generic<an>()
