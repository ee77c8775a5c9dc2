/*
 * Marks a non-linear ad as watched and returns it.
 */
package com.sky.core.player.sdk.sessionController

import ij.AdState
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class WatchedAdMarker(
    private val ad: NonLinearAdData,
    private val controller: SessionControllerImpl,
) : () -> NonLinearAdData {
    override fun invoke(): NonLinearAdData {
        // An ad without breaks gets no separate start task, so its start is reported here.
        if (ad.breaks.isEmpty()) {
            controller.addonManager.onNonLinearAdStarted(ad)
        }
        ad.state = AdState.Watched
        return ad
    }
}
