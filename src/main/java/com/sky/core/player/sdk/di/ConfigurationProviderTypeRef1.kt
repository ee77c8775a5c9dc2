package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeReference

/**
 * Captures Configuration as a Kodein type token for provider bindings.
 */
class ConfigurationProviderTypeRef1 : TypeReference<Configuration>() {}
