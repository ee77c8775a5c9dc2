/*
 * Contract for encoding single values and whole key-value maps into URL text.
 */
package com.sky.core.player.addon.common.util

interface UrlEncoder {
    fun encode(value: String): String

    fun encodeMap(map: Map<String, String>): String
}
