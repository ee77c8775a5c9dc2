/*
 * Stateless singleton that asks each addon to skip the current ad break.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

internal object SkipCurrentAdBreakAction : (Addon) -> Unit {
    override fun invoke(addon: Addon) = addon.skipCurrentAdBreak()
}
