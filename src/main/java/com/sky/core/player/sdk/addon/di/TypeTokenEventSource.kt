package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaTracker2
import org.kodein.type.TypeReference

/**
 * Captures ConvivaTracker2 as a runtime type token for container lookups.
 */
class TypeTokenEventSource : TypeReference<ConvivaTracker2>() {
}
