/*
 * A TypeToken for ConvivaTracker2 that delegates to generic() so the type is preserved for
 * lookups.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaTracker2
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventSource : TypeToken<ConvivaTracker2> by generic<ConvivaTracker2>() {
}
