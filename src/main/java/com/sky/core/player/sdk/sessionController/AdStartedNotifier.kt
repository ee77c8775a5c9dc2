/*
 * The private constructor allows only two shapes, each set by a public constructor: a non-linear
 * ad alone, or ad data with its break. invoke branches on which shape it holds.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

/**
 * Reports an ad start: a non-linear ad to addonManager, or an ad of a break to every ad listener.
 */
class AdStartedNotifier private constructor(
    private val controller: SessionControllerImpl,
    private val ad: NonLinearAdData?,
    private val adData: AdData?,
    private val adBreak: AdBreakData?
) : () -> Unit {

    constructor(controller: SessionControllerImpl, ad: NonLinearAdData) : this(controller, ad, null, null)

    constructor(sessionController: SessionControllerImpl, adData: AdData, adBreak: AdBreakData) :
        this(sessionController, null, adData, adBreak)

    override fun invoke() {
        if (ad != null) {
            controller.addonManager.onNonLinearAdStarted(ad)
            controller.addonManager.onNonLinearAdShown(ad)
        } else {
            // Both values are non-null whenever ad is null, because only the second constructor
            // leaves ad null.
            controller.forEachAdListener(AdStartedDispatcher(requireNotNull(adData), requireNotNull(adBreak)))
        }
    }
}
