package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Captures CoroutineScope, identical in type to CoroutineScopeTypeToken1 and CoroutineScopeTypeToken2.
 */
class CoroutineScopeTypeToken3 : TypeToken<CoroutineScope> by generic<CoroutineScope>()
