package com.sky.core.player.addon.common.internal.util

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Encodes values and maps for use in URLs.
 */
@Instrumented
interface URLEncoder {
    /**
     * Encode a [String].
     */
    fun encode(value: String): String

    /**
     * Convert a map of key value pairs into a URL encoded string.
     *
     * @param map The map of key value pairs to convert.
     *
     * @param preEncodedKeys Keys that skip the encoding phase.
     *
     * @return The encoded string, built from the map.
     */
    fun mapToEncodeString(map: Map<String, String>, preEncodedKeys: Array<String> = arrayOf()): String
}
