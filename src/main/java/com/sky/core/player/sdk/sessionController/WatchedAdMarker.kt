package com.sky.core.player.sdk.sessionController

import ij.AdState
import ij.NonLinearAd

class WatchedAdMarker(
    private val ad: NonLinearAd,
    private val controller: SessionControllerImpl,
) : () -> NonLinearAd {
    override fun invoke(): NonLinearAd {
        // Ads with breaks have their start reported by AdStartedNotifier instead, avoiding
        // duplicates.
        if (ad.breaks.isEmpty()) {
            controller.addonManager.onNonLinearAdStarted(ad)
        }
        ad.state = AdState.Watched
        return ad
    }
}
