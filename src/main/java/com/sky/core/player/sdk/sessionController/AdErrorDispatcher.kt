/*
 * Wraps an ad error as a function of one listener. The listener receives the error converted by
 * toAdError, the ad, and the break that the session controller returns for the stored break.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.error.CommonPlayerError

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.toAdError

internal class AdErrorDispatcher(
    private val error: CommonPlayerError,
    private val adData: AdData,
    private val sessionController: SessionControllerImpl,
    private val adBreak: AdBreakData
) : Function1<AdEventListener, Unit> {
    override fun invoke(listener: AdEventListener) {
        // The break is looked up again on every invocation, so each listener call queries the
        // controller separately.
        listener.onAdError(
            error.toAdError(),
            adData,
            sessionController.getMatchingAdBreakFromPrivateState(adBreak)
        )
    }
}
