/*
 * Holds a Float volume and passes it to the addon's nativePlayerVolumeDidChange.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

private class AddonManagerImplNativePlayerVolumeDidChange1(private val volume: Float) : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        addon.nativePlayerVolumeDidChange(volume)
    }
}
