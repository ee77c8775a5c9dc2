/*
 * Tells every advert listener that an ad started. The ad break is resolved through the controller
 * when the action runs, not when the action is built.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

internal class AdStartedAction(
    private val player: SessionController,
    private val adEvent: AdData,
    private val adInfo: AdBreakData
) : () -> Unit {
    override fun invoke() {
        player.notifyAdvertListeners {
            it.onAdStarted(
                adEvent = adEvent,
                adInfo = player.resolveAdBreak(adInfo)
            )
        }
    }
}
