package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.MetadataResolver
import org.kodein.type.TypeReference

/**
 * Captures MetadataResolver as a runtime type token for container lookups.
 */
class TypeTokenEventTracker : TypeReference<MetadataResolver>() {
}
