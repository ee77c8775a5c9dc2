package com.selnelix.data.converter

import com.facebook.react.bridge.ReadableMap

object ReadableMapUtils {

    /**
     * A null map and a map without keys are both empty.
     */
    @JvmStatic
    fun isEmpty(map: ReadableMap?): Boolean = map == null || !map.keySetIterator().hasNextKey()
}
