/*
 * A TypeToken for the ConvivaMetadataBuilder interface that delegates to generic() for exact
 * container lookups.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaMetadataBuilder
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventPlayer : TypeToken<ConvivaMetadataBuilder> by generic<ConvivaMetadataBuilder>() {
}
