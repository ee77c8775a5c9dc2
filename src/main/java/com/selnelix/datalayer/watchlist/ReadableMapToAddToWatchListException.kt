/*
 * Maps an error map returned by a watchlist request to an exception type. A top-level errorCode is
 * checked first. If it is absent or unknown, the mapper looks at the errorCode inside
 * responseText.body. Anything else ends as a plain Exception.
 */
package com.selnelix.datalayer.watchlist

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.addToWatchlist.entity.AddToWatchListExceptions
import com.selnelix.domain.convert.ListMapper

class ReadableMapToAddToWatchListException : ListMapper<ReadableMap, Exception>() {
    override fun map(source: ReadableMap): Exception {
        return convert(source)
    }

    fun convert(toBeTransformed: ReadableMap): Exception {
        return toException(toBeTransformed)
    }

    /**
     * Maps the error code of the map, or of the body of its response text, to a watchlist exception.
     */
    private fun toException(map: ReadableMap): Exception {
        // The four codes are compared ignoring case, so "smartlist_full" also matches. A code
        // matching none of them does not return here. It falls through to the responseText check.
        // Note that BAD_REQUEST maps to UuidNotFoundException.
        if (map.hasKey("errorCode")) {
            when {
                PROGRAMME_ALREADY_EXISTS_IN_SMARTLIST.equals(map.getString("errorCode"), ignoreCase = true) ->
                    return AddToWatchListExceptions.AlreadyInWatchListException()
                NOT_IN_SMARTLIST.equals(map.getString("errorCode"), ignoreCase = true) ->
                    return AddToWatchListExceptions.NotInWatchListException()
                SMARTLIST_FULL.equals(map.getString("errorCode"), ignoreCase = true) ->
                    return AddToWatchListExceptions.WatchlistFullException()
                BAD_REQUEST.equals(map.getString("errorCode"), ignoreCase = true) ->
                    return AddToWatchListExceptions.UuidNotFoundException()
            }
        }
        // Once responseText has a body, the result is always a typed exception. OVP_00200 gives
        // TokenExpiredException and any other code gives InternalErrorException. If getMap returns
        // null at these points, the !! throws NullPointerException and no exception is returned.
        if (map.hasKey("responseText")) {
            if (map.getMap("responseText")!!.hasKey("body")) {
                val body = map.getMap("responseText")!!.getMap("body")
                if (OVP_00200.equals(body!!.getString("errorCode"), ignoreCase = true)) {
                    return AddToWatchListExceptions.TokenExpiredException()
                } else {
                    return AddToWatchListExceptions.InternalErrorException()
                }
            }
        }
        // Reached when there is no usable code at all. For example, {"errorCode":"FOO"} with no
        // responseText, or a responseText without a body, ends here.
        return Exception()
    }

    companion object {

        private const val PROGRAMME_ALREADY_EXISTS_IN_SMARTLIST = "PROGRAMME_ALREADY_EXISTS_IN_SMARTLIST"
        private const val NOT_IN_SMARTLIST = "NOT_IN_SMARTLIST"
        private const val SMARTLIST_FULL = "SMARTLIST_FULL"
        private const val BAD_REQUEST = "BAD_REQUEST"
        private const val OVP_00200 = "OVP_00200"
    }
}
