package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Type argument is CoroutineScope; it stays a different type from ScopeKey despite the shared argument.
 */
class JobScopeKey : TypeToken<CoroutineScope> by generic<CoroutineScope>()
