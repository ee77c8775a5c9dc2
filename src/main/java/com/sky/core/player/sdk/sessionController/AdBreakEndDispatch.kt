/*
 * A no-argument action that hands an AdBreakEndedNotifier for the stored break to the controller's
 * forEachAdListener.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreakEndDispatch(
    private val controller: SessionControllerImpl,
    private val adBreak: AdBreakData,
) : () -> Unit {

    override fun invoke() = controller.forEachAdListener(AdBreakEndedNotifier(adBreak))
}
