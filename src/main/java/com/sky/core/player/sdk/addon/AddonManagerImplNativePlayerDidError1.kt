/*
 * Holds a common player error and passes it to nativePlayerDidError on whichever addon this
 * function is invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.error.CommonPlayerError

private class AddonManagerImplNativePlayerDidError1(private val playerError: CommonPlayerError) : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        addon.nativePlayerDidError(playerError)
    }
}
