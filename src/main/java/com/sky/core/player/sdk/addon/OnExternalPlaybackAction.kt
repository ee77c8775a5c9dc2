/*
 * Passes the stored external playback type to each addon it is applied to.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

internal class OnExternalPlaybackAction(private val type: String) : (Addon) -> Unit {

    override fun invoke(addon: Addon) {
        addon.onExternalPlayback(type)
    }
}
