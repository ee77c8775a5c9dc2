package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import org.kodein.type.TypeReference

/**
 * Type token naming AppConfiguration for Kodein binding and lookup by full type.
 */
class AppConfigurationTypeRef : TypeReference<AppConfiguration>()
