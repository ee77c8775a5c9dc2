package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeReference

/**
 * Captures ThreadScope as a Kodein type token for provider bindings.
 */
class ThreadScopeProviderTypeRef4 : TypeReference<ThreadScope>() {}
