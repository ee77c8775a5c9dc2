/*
 * Gson turns each value into JSON text stored as UTF-8 bytes. Reading decodes the bytes as UTF-8
 * and parses the text into the given class.
 */
package com.sky.core.player.sdk.util

import com.google.gson.Gson
import kotlin.reflect.KClass

/**
 * [Marshaller] on JSON (UTF-8).
 */
internal class DefaultMarshaller(private val gson: Gson = Gson()) : Marshaller {

    override fun <T : Any> serialize(value: T): ByteArray = gson.toJson(value).toByteArray(Charsets.UTF_8)

    override fun <T : Any> deserialize(bytes: ByteArray, type: KClass<T>): T =
        gson.fromJson(String(bytes, Charsets.UTF_8), type.java)
}
