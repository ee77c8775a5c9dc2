/*
 * Wraps a ReadableMap with opt-style getters that return null instead of throwing when a key is
 * missing, holds a null, or holds a different type. Each getter first asks hasType, which needs
 * the key to exist, not be null and match the expected ReadableType. Only then does it call the
 * matching ReadableMap getter. Nested maps and arrays come back wrapped in their own readers, so
 * reads stay null-safe all the way down.
 */
package com.bratevel.data.react

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

class ReadableMapReader(private val readableMap: ReadableMap) {

    fun getReadableMap(): ReadableMap = readableMap

    fun optInt(key: String): Int? {
        // optInt and optDouble both test ReadableType.Number, because the bridge has a single
        // number type. So optInt accepts fractional values too, such as 2.5.
        return if (hasType(key, ReadableType.Number)) {
            readableMap.getInt(key)
        } else {
            null
        }
    }

    fun optDouble(key: String): Double? {
        return if (hasType(key, ReadableType.Number)) {
            readableMap.getDouble(key)
        } else {
            null
        }
    }

    fun optBoolean(key: String): Boolean? {
        return if (hasType(key, ReadableType.Boolean)) {
            readableMap.getBoolean(key)
        } else {
            null
        }
    }

    fun optString(key: String): String? {
        return if (hasType(key, ReadableType.String)) {
            readableMap.getString(key)
        } else {
            null
        }
    }

    fun optMap(key: String): ReadableMapReader? {
        return if (hasType(key, ReadableType.Map)) {
            // The !! relies on hasType having already ruled out a null or missing value for this
            // key.
            ReadableMapReader(readableMap.getMap(key)!!)
        } else {
            null
        }
    }

    fun optArray(key: String): ReadableArrayReader? {
        return if (hasType(key, ReadableType.Array)) {
            ReadableArrayReader(readableMap.getArray(key)!!)
        } else {
            null
        }
    }

    private fun hasValue(key: String): Boolean {
        return readableMap.hasKey(key) && !readableMap.isNull(key)
    }

    private fun hasType(key: String, type: ReadableType): Boolean {
        return hasValue(key) && (readableMap.getType(key) == type)
    }
}
