package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Captures CoroutineScope, the type both scope providers return.
 */
class CoroutineScopeTypeToken1 : TypeToken<CoroutineScope> by generic<CoroutineScope>()
