/*
 * Defers a progress report as a no-argument function. Invoking it wraps the stored position,
 * duration, ad and break in an AdPositionDispatcher and hands that to forEachAdListener.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdPositionNotifier(
    private val sessionController: SessionControllerImpl,
    private val position: Long,
    private val duration: Long,
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : Function0<Unit> {
    override fun invoke() {
        sessionController.forEachAdListener(
            AdPositionDispatcher(
                position = position,
                duration = duration,
                adData = adData,
                adBreak = adBreak))
    }
}
