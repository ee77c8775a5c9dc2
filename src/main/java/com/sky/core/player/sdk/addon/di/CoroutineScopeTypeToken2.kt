package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.aa
import org.kodein.type.TypeReference

/**
 * Same captured type as CoroutineScopeTypeToken1. Both describe aa.
 */
class CoroutineScopeTypeToken2 : TypeReference<aa>()
