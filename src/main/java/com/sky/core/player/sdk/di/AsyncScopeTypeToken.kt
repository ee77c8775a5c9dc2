package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Gives the same CoroutineScope type key as CoroutineScopeTypeToken.
 */
internal class AsyncScopeTypeToken : TypeReference<CoroutineScope>()
