package com.sky.core.player.addon.common.urlcodec

/**
 * Converts any given [byte] to its uppercase hexadecimal representation, padded to two digits and prefixed with a '%'.
 */
fun encodeByte(byte: Byte) = byte.toUByte().toString(16).uppercase().padStart(2, '0').let { "%$it" }
