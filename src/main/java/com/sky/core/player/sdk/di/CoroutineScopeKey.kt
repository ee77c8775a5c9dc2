package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the CoroutineScope type argument available at runtime for
 * Kodein.
 */
internal class CoroutineScopeKey : TypeReference<CoroutineScope>()
