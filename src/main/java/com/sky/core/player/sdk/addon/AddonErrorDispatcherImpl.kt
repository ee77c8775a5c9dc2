/*
 * Forwards each addon error to the single current listener; with none set, or after clear, errors
 * are silently dropped.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.error.AddonError

class AddonErrorDispatcherImpl : AddonErrorDispatcher {

    override var listener: AddonErrorListener? = null

    override fun sendAddonError(error: AddonError) {
        listener?.onAddonError(error)
    }

    override fun clear() {
        listener = null
    }
}
