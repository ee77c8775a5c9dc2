/*
 * Function object that forwards one stored addon error to each addon it is invoked on.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.error.AddonError

internal class OnAddonErrorAction(private val error: AddonError) : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        addon.onAddonError(error)
    }
}
