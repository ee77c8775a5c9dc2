package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

/**
 * Reports an ad end: a non-linear ad to addonManager, or an ad of a break to every ad listener.
 */
class AdEndedNotifier private constructor(
    private val controller: SessionControllerImpl,
    private val ad: NonLinearAdData?,
    private val adData: AdData?,
    private val adBreak: AdBreakData?
) : () -> Unit {

    constructor(controller: SessionControllerImpl, ad: NonLinearAdData) : this(controller, ad, null, null)

    constructor(sessionController: SessionControllerImpl, adData: AdData, adBreak: AdBreakData) :
        this(sessionController, null, adData, adBreak)

    /**
     * For a non-linear ad, reports only the end; no state or listener change happens here. For an
     * ad of a break, the event values are fixed at construction and dispatched only when the task
     * runs.
     */
    override fun invoke() {
        if (ad != null) {
            controller.addonManager.onNonLinearAdEnded(ad)
        } else {
            controller.forEachAdListener(AdEndedDispatcher(requireNotNull(adData), requireNotNull(adBreak)))
        }
    }
}
