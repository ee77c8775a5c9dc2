/*
 * Wraps an ad-skipped event as a function of one listener. It passes the ad and the break that
 * getMatchingAdBreakFromPrivateState returns for the stored break, not the stored break itself.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdSkippedDispatcher(
    private val adData: AdData,
    private val sessionController: SessionControllerImpl,
    private val adBreak: AdBreakData
) : Function1<AdEventListener, Unit> {
    override fun invoke(listener: AdEventListener) {
        listener.onAdSkipped(adData, sessionController.getMatchingAdBreakFromPrivateState(adBreak))
    }
}
