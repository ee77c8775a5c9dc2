package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData

/**
 * Notifies the advert listeners that an ad break has started.
 *
 * Forwards `onAdBreakStarted(adBreak)` to every advert listener via
 * [SessionController.notifyAdvertListeners].
 */
internal class AdBreakStartedDispatcher(
    private val adBreak: AdBreakData,
    private val controller: SessionController,
) : () -> Unit {
    /**
     * [adBreak] is fixed at construction, so repeated calls notify the listeners again with the
     * same break.
     */
    override fun invoke() = dispatchAdBreakStarted()

    private fun dispatchAdBreakStarted() {
        controller.notifyAdvertListeners { it.onAdBreakStarted(adBreak) }
    }
}
