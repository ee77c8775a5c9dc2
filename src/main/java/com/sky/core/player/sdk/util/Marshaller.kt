package com.sky.core.player.sdk.util

import kotlin.reflect.KClass

/**
 * Turns the data the SDK keeps with a download into bytes and back.
 */
internal interface Marshaller {
    fun <T : Any> serialize(value: T): ByteArray
    fun <T : Any> deserialize(bytes: ByteArray, type: KClass<T>): T
}
