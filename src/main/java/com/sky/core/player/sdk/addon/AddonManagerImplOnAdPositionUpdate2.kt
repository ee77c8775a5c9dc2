/*
 * Holds two Long positions plus an ad and an ad break, and passes them to onAdPositionUpdate in
 * constructor order; because both positions share the Long type, swapping adPosition and
 * adBreakPosition would still compile.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener

private class AddonManagerImplOnAdPositionUpdate2(
    private val adPosition: Long,
    private val adBreakPosition: Long,
    private val adData: AdData,
    private val adBreak: AdBreakData
) : (AdEventListener) -> Unit {
    override fun invoke(it: AdEventListener)
        = it.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak)
}
