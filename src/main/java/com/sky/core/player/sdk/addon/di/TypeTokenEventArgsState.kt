/*
 * A TypeToken for ConvivaSessionTracker that delegates to generic() so container lookups can match
 * it exactly.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaSessionTracker
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventArgsState : TypeToken<ConvivaSessionTracker> by generic<ConvivaSessionTracker>() {
}
