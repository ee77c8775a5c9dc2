/*
 * Tells each addon it is applied to that the session ended, and why.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.playback.PlayerExitReason

internal class SessionDidEndAction(private val reason: PlayerExitReason) : (Addon) -> Unit {
    override fun invoke(addon: Addon) = addon.sessionDidEnd(reason)
}
