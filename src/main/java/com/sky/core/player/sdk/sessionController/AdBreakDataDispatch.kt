/*
 * Runs as a no-argument action that passes an AdBreakDataReceivedNotifier for the stored breaks to
 * the controller's forEachAdListener.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreakDataDispatch(
    private val controller: SessionControllerImpl,
    private val adBreaks: List<AdBreakData>,
) : () -> Unit {

    override fun invoke() = controller.forEachAdListener(AdBreakDataReceivedNotifier(adBreaks))
}
