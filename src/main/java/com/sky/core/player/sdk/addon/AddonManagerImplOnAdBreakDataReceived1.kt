/*
 * Holds a list of ad breaks and passes that same list reference to onAdBreakDataReceived on the ad
 * event listener it is invoked with.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener

private class AddonManagerImplOnAdBreakDataReceived1(private val adBreaks: List<AdBreakData>) : (AdEventListener) -> Unit {
    override fun invoke(it: AdEventListener) = it.onAdBreakDataReceived(adBreaks)
}
