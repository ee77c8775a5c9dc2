package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.an
import org.kodein.type.TypeReference

/**
 * Captures the same type argument as CoroutineScopeType, so both tokens match.
 */
internal class CoroutineJobType: TypeReference<an>()
