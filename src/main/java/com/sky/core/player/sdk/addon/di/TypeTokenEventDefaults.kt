/*
 * A TypeToken for ConvivaSessionInfo that delegates to generic() to keep the full type for
 * lookups.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaSessionInfo
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventDefaults : TypeToken<ConvivaSessionInfo> by generic<ConvivaSessionInfo>() {
}
