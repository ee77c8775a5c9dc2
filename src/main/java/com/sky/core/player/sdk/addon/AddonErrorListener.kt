package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.error.AddonError

/**
 * Listener aggregates addon's errors
 */
interface AddonErrorListener {
    /**
     * Called on the same thread that calls sendAddonError.
     */
    fun onAddonError(error: AddonError)
}
