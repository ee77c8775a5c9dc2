package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

/** Forwards `onAdEnded(ad, ...)` to every advert listener via
 * [SessionController.notifyAdvertListeners], with the second argument derived by the
 * controller from [adBreak]. */
internal class AdEndedDispatcher(
    private val controller: SessionController,
    private val ad: AdData,
    private val adBreak: AdBreakData,
) : () -> Unit {
    override fun invoke() = dispatchAdEnded()

    private fun dispatchAdEnded() {
        // positionWithinAdBreak is evaluated separately for each listener, so the listeners may
        // receive different values if the position moves.
        controller.notifyAdvertListeners { it.onAdEnded(ad, controller.positionWithinAdBreak(adBreak)) }
    }
}
