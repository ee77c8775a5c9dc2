package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Preserves the (UUID) -> Boolean function type that erasure would reduce to Function1.
 */
internal class CryptoSchemeSupportedTypeRef : TypeReference<CryptoSchemeSupportedFunction>()
