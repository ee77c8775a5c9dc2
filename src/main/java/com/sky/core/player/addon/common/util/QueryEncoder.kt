/*
 * Builds URL query strings. encode turns a value into UTF-8 bytes and writes each byte either as
 * itself or in escaped form, and encodeMap joins the encoded key=value pairs with '&'.
 */
package com.sky.core.player.addon.common.util

import com.sky.core.player.addon.common.urlcodec.encodeByte
import com.sky.core.player.addon.common.urlcodec.forEach
import io.ktor.utils.io.charsets.encode
import io.ktor.utils.io.core.ExperimentalIoApi
import io.ktor.utils.io.core.internal.DangerousInternalIoApi

class QueryEncoder : UrlEncoder{

    private val alphaNumeric: List<Byte> = ('a'..'z')
        .plus('A'..'Z')
        .plus(('0'..'9'))
        .map { it.toByte() }

    private val unreservedSymbols: List<Byte> = listOf('-', '.', '_', '~')
        .map { it.toByte() }

    @ExperimentalIoApi
    @DangerousInternalIoApi
    fun encodeEntry(parameter: Pair<String, String>): String =
        encode(parameter.first) + "=" + encode(parameter.second)

    @ExperimentalIoApi
    @DangerousInternalIoApi
    override fun encode(value: String): String = buildString {
        // Bytes of multi-byte UTF-8 characters are negative as signed bytes, so they never match
        // the ASCII lists and always go to encodeByte.
        Charsets.UTF_8.newEncoder().encode(value).forEach { byte ->
            when {
                // A space is written as %20, never '+', so "a b" becomes "a%20b".
                byte == 32.toByte()         -> append("%20")
                byte in alphaNumeric        -> append(byte.toInt().toChar())
                byte in unreservedSymbols   -> append(byte.toInt().toChar())
                else                        -> append(encodeByte(byte))
            }
        }
    }
    @ExperimentalIoApi
    @DangerousInternalIoApi
    override fun encodeMap(map: Map<String, String>): String = map
        .toList()
        .joinToString("&"){ encodeEntry(it) }

}
