/*
 * Carries the parameters, HTTP method and headers for a bootstrap request; headers default to an
 * empty map.
 */
package com.sky.core.player.sdk.addon.mediaTailor.bootstrap

import com.sky.core.player.sdk.addon.networkLayer.HttpMethod

data class MediaTailorBootstrapParameters(
    val requestParams: Map<String, Any?>,
    val requestMethod: HttpMethod,
    val headers: Map<String, String> = emptyMap()
)
