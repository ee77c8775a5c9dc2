/*
 * Wraps one ad progress report as a function of one listener, forwarding position, duration, ad
 * and break, in that order, to onAdPositionUpdate.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdPositionDispatcher(
    private val position: Long,
    private val duration: Long,
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : Function1<AdEventListener, Unit> {
    override fun invoke(listener: AdEventListener) {
        listener.onAdPositionUpdate(position, duration, adData, adBreak)
    }
}
