package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.Configuration

import org.kodein.type.TypeReference

/**
 * Kodein type token for Configuration, used as a binding key.
 */
internal class ConfigurationTypeRef : TypeReference<Configuration>()
