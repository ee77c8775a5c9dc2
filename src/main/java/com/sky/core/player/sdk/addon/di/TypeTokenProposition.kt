package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import org.kodein.type.TypeReference

/**
 * Captures the nested Proposition type as a runtime type token.
 */
class TypeTokenProposition : TypeReference<AppConfiguration.Proposition>() {
}
