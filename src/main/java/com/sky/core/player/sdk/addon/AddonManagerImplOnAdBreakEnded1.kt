/*
 * Holds one ad break and passes it to onAdBreakEnded on whichever ad event listener this function
 * is invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener

private class AddonManagerImplOnAdBreakEnded1(private val adBreak: AdBreakData) : (AdEventListener) -> Unit {
    override fun invoke(it: AdEventListener) = it.onAdBreakEnded(adBreak)
}
