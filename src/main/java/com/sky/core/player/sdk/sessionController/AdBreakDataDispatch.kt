package com.sky.core.player.sdk.sessionController

import ads.AdBreak

/**
 * Sends the same ad break list to every ad listener the controller holds.
 */
internal class AdBreakDataDispatch(
    private val controller: SessionControllerImpl,
    private val adBreaks: List<AdBreak>,
) : () -> Unit {

    override fun invoke() = controller.forEachAdListener(AdBreakDataReceivedNotifier(adBreaks))
}
