/*
 * A reusable TypeToken for ConvivaWrapperArgs that delegates to generic() so Kodein lookups see
 * the exact type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaWrapperArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventArgs : TypeToken<ConvivaWrapperArgs> by generic<ConvivaWrapperArgs>() {
}
