package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps the CoroutineScope type argument available at runtime for
 * Kodein.
 */
internal class CoroutineScopeKey : TypeToken<CoroutineScope> by generic<CoroutineScope>()
