/*
 * Holds a bitrate value and passes it to bitrateChanged on whichever addon this function is
 * invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

private class AddonManagerImplBitrateChanged1(private val bitrateBps: Int) : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        addon.bitrateChanged(bitrateBps)
    }
}
