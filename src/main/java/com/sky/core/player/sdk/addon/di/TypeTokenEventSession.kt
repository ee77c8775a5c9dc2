/*
 * A TypeToken for the concrete ConvivaTrackerImpl that delegates to generic() for container
 * lookups.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaTrackerImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventSession : TypeToken<ConvivaTrackerImpl> by generic<ConvivaTrackerImpl>() {
}
