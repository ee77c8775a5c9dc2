package com.sky.core.player.addon.common.urlcodec

object QueryParser {
    /**
     * Extracts a query param, named by a given [param], from a [url].
     *
     * Returns "" if [param] cannot be found in [url]'s query parameters.
     */
    fun getQueryParam(
        url: String,
        param: String,
    ) = url.split("?").last().split("&").firstNotNullOfOrNull {
        val arr = it.split("=")
        // The first pair with this exact, case-sensitive name wins; its value is cut at any
        // further '='.
        when (arr[0] == param) {
            true -> arr.getOrElse(1) { "" }
            false -> null
        }
    } ?: ""
}
