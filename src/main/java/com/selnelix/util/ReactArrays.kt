/*
 * Converts between Kotlin string lists and React Native bridge arrays.
 */
package com.selnelix.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

fun toReadableArray(contentIds: List<String>): ReadableArray {
    return Arguments.createArray().apply {
        for (contentId in contentIds) {
            // Empty ids are skipped, so ["a", "", "b"] becomes ["a", "b"].
            if (contentId.isNotEmpty()) {
                pushString(contentId)
            }
        }
    }
}

fun ReadableMap?.getStringList(key: String): ArrayList<String> {
    var names = ArrayList<String>()
    // Only entries typed as String are kept, and null strings are dropped; entries of other types
    // are skipped rather than converted.
    ReadableMapConverter.getArray(this, key).let { namesArray ->
        (0 until namesArray.size())
            .filter { namesArray.getType(it) == ReadableType.String }
            .mapNotNull(namesArray::getString)
            .forEach(names::add)
    }
    return names
}
