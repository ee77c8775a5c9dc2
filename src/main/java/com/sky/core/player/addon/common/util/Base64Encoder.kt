/*
 * Encodes a string as standard Base64 with '=' padding. encode writes the text into a ktor packet,
 * and encodeBase64 reads it three bytes at a time and turns each group into four alphabet
 * characters.
 */
package com.sky.core.player.addon.common.util

import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.buildPacket
import io.ktor.utils.io.core.readAvailable
import io.ktor.utils.io.core.writeText

class Base64Encoder {
    // Index of each character code in the alphabet, -1 where the character is not part of it.
    private val indexTable = IntArray(256) { characters.indexOf(it.toChar()) }

    fun encode(value: String): String {
        val packet = buildPacket { writeText(value) }
        return packet.encodeBase64()
    }

    fun ByteReadPacket.encodeBase64(): String = buildString {
        val array = ByteArray(3)
        while (remaining > 0L) {
            val read = readAvailable(array)
            // Clears bytes left over from the previous group, so a short final group is padded
            // with zero bits.
            array.zeroFrom(read)

            // Number of padding characters needed for a short final group.
            val extraCharacters = (3 - read) * 8 / 6
            // Packs the three bytes into one 24-bit value; the 0xff mask stops negative bytes from
            // sign-extending.
            val bytes = ((array[0].toInt() and 0xff) shl 16) or ((array[1].toInt() and 0xff) shl 8) or
                    (array[2].toInt() and 0xff)

            // Example: one byte read gives extraCharacters 2, so n runs 3 and 2 and emits two
            // characters, followed by two '='.
            for (n in 3 downTo extraCharacters) {
                append(encodeSextet((bytes shr (n * 6)) and 0x3f))
            }

            repeat(extraCharacters) {
                append('=')
            }
        }
    }

    private fun ByteArray.zeroFrom(from: Int) {
        (from until size).forEach { this[it] = 0 }
    }

    /**
     * value is always 0..63 because of the 0x3f mask, so it always indexes inside the 64-character
     * alphabet.
     */
    private fun encodeSextet(value: Int) = characters[value]

    companion object {
        private const val characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
    }

}
