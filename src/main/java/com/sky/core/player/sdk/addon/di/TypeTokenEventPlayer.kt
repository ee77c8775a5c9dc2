package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaMetadataBuilder
import org.kodein.type.TypeReference

/**
 * Captures ConvivaMetadataBuilder, the type EventPlayerFactory.create returns for every
 * proposition.
 */
class TypeTokenEventPlayer : TypeReference<ConvivaMetadataBuilder>() {
}
