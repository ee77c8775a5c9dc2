/*
 * A display checker contract in which setup with a callback comes before the listening and release
 * calls.
 */
package com.sky.core.player.sdk.addon.externalDisplay

interface ExternalDisplayChecker {
    fun checkInitialState()
    fun setup(callback : ExternalDisplayCallback)
    fun stopDisplayListener()
    fun startDisplayListener()
    fun releaseHdmiListener()
}
