/*
 * Map extensions that return the key's previous value, or null when they skip the write.
 */
package com.sky.core.player.sdk.addon.conviva

fun MutableMap<String, Any>.putAndDefaultToNA(
    key: String,
    value: Any?,
): Any? = put(key, value ?: "NA")

fun MutableMap<String, Any>.putUnlessNull(
    key: String,
    value: Any?,
): Any? = value?.let { put(key, value) }

fun MutableMap<String, Any>.putIfTrue(
    key: String,
    value: Boolean?,
): Any? {
    // False and null both skip the write.
    return if (value == true) {
        put(key, value)
    } else {
        null
    }
}
