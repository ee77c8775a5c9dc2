package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData

/**
 * Notifies the advert listeners that an ad break has ended.
 *
 * Forwards `onAdBreakEnded(adBreak)` to every advert listener via
 * [SessionController.notifyAdvertListeners].
 */
internal class AdBreakEndedDispatcher(
    private val adBreak: AdBreakData,
    private val controller: SessionController,
) : () -> Unit {
    /**
     * [adBreak] is fixed at construction, so repeated calls notify the listeners again with the
     * same break.
     */
    override fun invoke() = dispatchAdBreakEnded()

    private fun dispatchAdBreakEnded() {
        controller.notifyAdvertListeners { it.onAdBreakEnded(adBreak) }
    }
}
