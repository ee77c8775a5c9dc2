package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Same captured type as CoroutineScopeTypeToken1. Both describe CoroutineScope.
 */
class CoroutineScopeTypeToken2 : TypeToken<CoroutineScope> by generic<CoroutineScope>()
