package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaSessionInfo
import org.kodein.type.TypeReference

/**
 * Captures ConvivaSessionInfo, the type EventDefaultsFactory.createSessionInfo returns.
 */
class TypeTokenEventDefaults : TypeReference<ConvivaSessionInfo>() {
}
