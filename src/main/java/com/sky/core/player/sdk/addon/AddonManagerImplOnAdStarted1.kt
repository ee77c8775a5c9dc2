/*
 * Holds an ad and an ad break, and passes both to onAdStarted, ad first and ad break second, on
 * whichever ad event listener this function is invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener

private class AddonManagerImplOnAdStarted1(
    private val adData: AdData,
    private val adBreak: AdBreakData
) : (AdEventListener) -> Unit {
    override fun invoke(it: AdEventListener) = it.onAdStarted(adData, adBreak)
}
