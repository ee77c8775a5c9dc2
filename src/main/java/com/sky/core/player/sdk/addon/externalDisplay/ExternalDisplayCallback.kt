/*
 * Receives the connected or disconnected result of an external display check.
 */
package com.sky.core.player.sdk.addon.externalDisplay

interface ExternalDisplayCallback {
    fun onDisplayConnected()
    fun onDisplayDisconnected()
}
