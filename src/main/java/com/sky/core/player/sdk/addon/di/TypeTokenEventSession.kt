package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaTrackerImpl
import org.kodein.type.TypeReference

/**
 * Captures the concrete ConvivaTrackerImpl for lookups, the type EventSessionFactory.create
 * returns.
 */
class TypeTokenEventSession : TypeReference<ConvivaTrackerImpl>() {
}
