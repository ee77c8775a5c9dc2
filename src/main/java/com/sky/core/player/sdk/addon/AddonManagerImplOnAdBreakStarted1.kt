/*
 * Holds one ad break and passes it to onAdBreakStarted on whichever ad event listener this
 * function is invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener

private class AddonManagerImplOnAdBreakStarted1(private val adBreak: AdBreakData) : (AdEventListener) -> Unit {
    override fun invoke(it: AdEventListener) = it.onAdBreakStarted(adBreak)
}
