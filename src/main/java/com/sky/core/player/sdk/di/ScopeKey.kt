package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Type argument is CoroutineScope, the same as JobScopeKey, yet it remains a different type.
 */
class ScopeKey : TypeToken<CoroutineScope> by generic<CoroutineScope>()
