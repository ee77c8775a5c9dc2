package com.sky.core.player.sdk.sessionController

import ij.NonLinearAd

class AdEndedNotifier(
    private val controller: SessionControllerImpl,
    private val ad: NonLinearAd
) : () -> Unit {
    /**
     * Reports only the end; no state or listener change happens here.
     */
    override fun invoke() {
        controller.addonManager.onNonLinearAdEnded(ad)
    }
}
