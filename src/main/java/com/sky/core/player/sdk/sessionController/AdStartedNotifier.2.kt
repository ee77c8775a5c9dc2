package com.sky.core.player.sdk.sessionController

import ij.AdData
import ij.AdBreak

internal class AdStartedNotifier(
    private val sessionController: SessionControllerImpl,
    private val adData: AdData,
    private val adBreak: AdBreak
) : Function0<Unit> {
    /**
     * A single dispatcher instance is created per run and handed to forEachAdListener.
     */
    override fun invoke() {
        sessionController.forEachAdListener(AdStartedDispatcher(adData, adBreak))
    }
}
