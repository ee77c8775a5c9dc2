package com.sky.core.player.sdk.di

/**
 * Function type for Base64 encoding operations.
 *
 * Default implementation uses Android's Base64.encodeToString.
 */
internal typealias Base64EncodeFunction = (ByteArray, Int) -> String
