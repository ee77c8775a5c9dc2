/*
 * Holds a player error together with an ad and an ad break, and passes all three to onAdError in
 * that order, error first, then the ad, then the ad break, on whichever ad event listener this
 * function is invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.error.CommonPlayerError

private class AddonManagerImplOnAdError1(
    private val error: CommonPlayerError,
    private val adData: AdData,
    private val adBreak: AdBreakData
) : (AdEventListener) -> Unit {
    override fun invoke(it: AdEventListener) = it.onAdError(error, adData, adBreak)
}
