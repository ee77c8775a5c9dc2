package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaTracker
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the generic ConvivaTracker type at runtime for container
 * lookups.
 */
class TypeTokenEventRecorder : TypeReference<ConvivaTracker>() {
}
