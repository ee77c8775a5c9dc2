package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.error.AddonError

/**
 * Dispatches addon's errors to a listener
 */
interface AddonErrorDispatcher {
    /**
     * Holds at most one listener; assigning replaces the previous one.
     */
    var listener: AddonErrorListener?
    fun sendAddonError(error: AddonError)
    fun clear()
}
