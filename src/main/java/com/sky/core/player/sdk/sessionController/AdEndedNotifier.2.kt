package com.sky.core.player.sdk.sessionController

import ij.AdData
import ij.AdBreak

internal class AdEndedNotifier(
    private val sessionController: SessionControllerImpl,
    private val adData: AdData,
    private val adBreak: AdBreak
) : Function0<Unit> {
    /**
     * Event values are fixed at construction and dispatched only when the task runs.
     */
    override fun invoke() {
        sessionController.forEachAdListener(AdEndedDispatcher(adData, adBreak))
    }
}
