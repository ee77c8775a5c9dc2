/*
 * Turns a bridge error map into an OvpCommonException: a nonzero statusCode keeps the map's
 * errorCode, message and status, while a zero status gives a generic HTTP_NETWORK_ERROR with no
 * message or status.
 */
package com.selnelix.player.sps.mapping

import com.facebook.react.bridge.ReadableMap
import com.selnelix.ovp.OvpCommonException
import com.selnelix.util.ReadableMapConverter

/**
 * This class implements [ErrorMapper] interface
 */
class OvpErrorMapper : ErrorMapper {
    companion object {}

    override fun toThrowable(map: ReadableMap?): Throwable = map.let { readableMap ->
        val statusCode = ReadableMapConverter.getInt(readableMap, "statusCode")
        val errorCode = ReadableMapConverter.getString(readableMap, "errorCode")
        val message = ReadableMapConverter.getString(readableMap, "message")
        if (statusCode != 0) {
            OvpCommonException(errorCode, message, statusCode)
        } else {
            OvpCommonException("HTTP_NETWORK_ERROR", null, null)
        }
    }
}
