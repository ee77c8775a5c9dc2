package com.sky.core.player.sdk.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Captures CoroutineScope as a Kodein type token for provider bindings.
 */
class CoroutineScopeProviderTypeRef2 : TypeReference<CoroutineScope>() {}
