package com.sky.core.player.sdk.sessionController

import ij.NonLinearAd

class AdStartedNotifier(
    private val controller: SessionControllerImpl,
    private val ad: NonLinearAd
) : () -> Unit {
    override fun invoke() {
        // Started is reported before shown, both to addonManager.
        controller.addonManager.onNonLinearAdStarted(ad)
        controller.addonManager.onNonLinearAdShown(ad)
    }
}
