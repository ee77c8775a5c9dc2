package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Captures CoroutineScope as a Kodein type token for binding lookups.
 */
class CoroutineScopeBindTypeRef5 : TypeReference<CoroutineScope>()
