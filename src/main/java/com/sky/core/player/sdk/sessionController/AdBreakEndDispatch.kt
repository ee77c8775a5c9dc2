package com.sky.core.player.sdk.sessionController

import ads.AdBreak

/**
 * Sends the ad break end to every ad listener the controller holds.
 */
internal class AdBreakEndDispatch(
    private val controller: SessionControllerImpl,
    private val adBreak: AdBreak,
) : () -> Unit {

    override fun invoke() = controller.forEachAdListener(AdBreakEndedNotifier(adBreak))
}
