package com.sky.core.player.sdk.sessionController

import ij.AdBreak

/**
 * Running it passes one callback per run to forEachAdListener on the session controller.
 */
internal class AdBreakEndedNotifier(
    private val sessionController: SessionControllerImpl,
    private val adBreak: AdBreak
) : Function0<Unit> {
    override fun invoke() {
        sessionController.forEachAdListener(AdBreakStartedNotifier(adBreak))
    }
}
