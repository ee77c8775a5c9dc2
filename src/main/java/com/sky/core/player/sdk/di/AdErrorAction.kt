/*
 * Tells every advert listener of the session controller about an ad error. The listener always
 * receives a non-fatal copy, and the ad break is resolved through the controller only when the
 * action runs.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError

internal class AdErrorAction(
    private val player: SessionController,
    private val error: CommonPlayerError,
    private val adEvent: AdData,
    private val listenerInfo: AdBreakData
) : () -> Unit {
    override fun invoke() {
        player.notifyAdvertListeners {
            // The copy with isFatal false leaves the stored error unchanged.
            it.onAdError(
                error = error.copy(isFatal = false),
                adEvent = adEvent,
                adInfo = player.resolveAdBreak(listenerInfo)
            )
        }
    }
}
