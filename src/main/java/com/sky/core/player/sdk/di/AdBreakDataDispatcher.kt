package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.sdk.ads.ItemFilters

/** Passes [adBreaks] through [ItemFilters.filterNonEmpty] and forwards the result to every
 * advert listener via [SessionController.notifyAdvertListeners] as
 * `onAdBreakDataReceived(...)`. The listeners are notified even when the result is empty. */
internal class AdBreakDataDispatcher(
    private val controller: SessionController,
    private val adBreaks: List<AdBreakData>,
) : () -> Unit {
    override fun invoke() = dispatchAdBreaks()

    private fun dispatchAdBreaks() {
        // The filter runs inside the lambda, once for each listener. Listeners are notified even
        // when the filtered list is empty.
        controller.notifyAdvertListeners {
            it.onAdBreakDataReceived(
                ItemFilters.filterNonEmpty(adBreaks)
            )
        }
    }
}
