package com.selnelix.player.sps.mapping

import com.facebook.react.bridge.ReadableMap

/**
 * This interfaces defines an error mapper from a [ReadableMap] object into a [Throwable]
 */
interface ErrorMapper {

    /**
     * @param map: a [ReadableMap] object containing error data
     * @return [Throwable]
     */
    fun toThrowable(map: ReadableMap?): Throwable
}
