/*
 * Passes the stored screen mode to each addon's onScreenStateChanged when applied to it.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.playback.ScreenMode

internal class OnScreenStateChangedAction(private val screenState: ScreenMode) : (Addon) -> Unit {
    override fun invoke(addon: Addon) = addon.onScreenStateChanged(screenState)
}
