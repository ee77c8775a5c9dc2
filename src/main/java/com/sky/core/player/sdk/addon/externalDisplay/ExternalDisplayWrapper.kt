/*
 * The session-facing calls the addon makes: start with a callback, check, and activate.
 */
package com.sky.core.player.sdk.addon.externalDisplay

interface ExternalDisplayWrapper {
    fun start(callback: ExternalDisplayCallback)
    fun checkForExternalDisplay()
    fun activate()
}
