package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Keeps the full (ByteArray, Int) -> String type, which erasure would otherwise drop.
 */
internal class Base64EncodeFunctionTypeRef : TypeReference<Base64EncodeFunction>()
