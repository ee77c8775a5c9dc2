/*
 * Tells every advert listener of the session controller the current position and duration within
 * an ad.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

internal class AdPositionUpdateAction(
    private val player: SessionController,
    private val position: Long,
    private val duration: Long,
    private val adEvent: AdData,
    private val adInfo: AdBreakData
) : () -> Unit {
    override fun invoke() {
        player.notifyAdvertListeners {
            // Unlike the start, skip and error actions, adInfo is passed as given and not through
            // resolveAdBreak.
            it.onAdPositionUpdate(
                position = position,
                duration = duration,
                adEvent = adEvent,
                adInfo = adInfo
            )
        }
    }
}
