package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaWrapperArgs
import org.kodein.type.TypeReference

/**
 * Captures ConvivaWrapperArgs for lookups. TypeTokenEventArgsHandler captures the same type.
 */
class TypeTokenEventArgs : TypeReference<ConvivaWrapperArgs>() {
}
