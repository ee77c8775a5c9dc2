/*
 * Holds a player exit reason and passes it to nativePlayerWillStop on whichever addon this
 * function is invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.playback.PlayerExitReason

private class AddonManagerImplNativePlayerWillStop1(private val reason: PlayerExitReason) : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        addon.nativePlayerWillStop(reason)
    }
}
