package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Gives the same CoroutineScope type key as AsyncScopeTypeToken.
 */
internal class CoroutineScopeTypeToken : TypeReference<CoroutineScope>()
