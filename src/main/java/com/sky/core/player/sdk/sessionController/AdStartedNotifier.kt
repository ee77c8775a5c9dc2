package com.sky.core.player.sdk.sessionController

import ij.AdBreak
import com.sky.core.player.addon.common.adbreak.AdData
import ij.NonLinearAd

/**
 * Reports an ad start: a non-linear ad to addonManager, or an ad of a break to every ad listener.
 */
class AdStartedNotifier private constructor(
    private val controller: SessionControllerImpl,
    private val ad: NonLinearAd?,
    private val adData: AdData?,
    private val adBreak: AdBreak?
) : () -> Unit {

    constructor(controller: SessionControllerImpl, ad: NonLinearAd) : this(controller, ad, null, null)

    constructor(sessionController: SessionControllerImpl, adData: AdData, adBreak: AdBreak) :
        this(sessionController, null, adData, adBreak)

    override fun invoke() {
        if (ad != null) {
            // Started is reported before shown, both to addonManager.
            controller.addonManager.onNonLinearAdStarted(ad)
            controller.addonManager.onNonLinearAdShown(ad)
        } else {
            // A single dispatcher instance is created per run and handed to forEachAdListener.
            controller.forEachAdListener(AdStartedDispatcher(requireNotNull(adData), requireNotNull(adBreak)))
        }
    }
}
