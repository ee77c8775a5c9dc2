package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaTracker
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps the generic ConvivaTracker type at runtime for container
 * lookups.
 */
class TypeTokenEventRecorder : TypeToken<ConvivaTracker> by generic<ConvivaTracker>() {
}
