/*
 * Settings the tracker factory copies into the heartbeat configuration.
 */
package com.sky.core.player.sdk.addon.adobe

data class AdobeMediaConfiguration(
    val trackingServer: String,
    val ovp: String?,
    var useHttps: Boolean,
    var debugLogging: Boolean
)
