package com.sky.core.player.addon.common.ads

/**
 * Data object that carries information about a JavaScript resource
 */
data class JavaScriptResource(
    var jsUrl: String? = null,
    var apiFramework: String? = null,
    var browserOptional: Boolean = false
)
