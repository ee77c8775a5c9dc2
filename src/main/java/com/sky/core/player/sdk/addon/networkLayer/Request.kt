/*
 * Describes one HTTP call for NetworkApi; timeout is in milliseconds, 10000 by default.
 */
package com.sky.core.player.sdk.addon.networkLayer

import io.ktor.http.HttpMethod

data class Request(
    val url: String,
    val httpMethod: HttpMethod,
    val parameters: Map<String, Any?>? = null,
    val headers: Map<String, String> = emptyMap(),
    val timeout: Long = 10000L,
)
