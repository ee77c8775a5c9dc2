/*
 * Defers an ad-skipped notification. Invoking it builds an AdSkippedDispatcher with the controller
 * it was given and passes it to that controller's forEachAdListener.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdSkippedNotifier(
    private val sessionController: SessionControllerImpl,
    private val adData: AdData,
    private val adBreak: AdBreakData
) : Function0<Unit> {
    override fun invoke() {
        sessionController.forEachAdListener(
            AdSkippedDispatcher(adData = adData, sessionController = sessionController, adBreak = adBreak)
        )
    }
}
