/*
 * Watched callback that marks the advert Watched and returns it to the caller.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

internal class NonLinearAdWatchedAction(
    private val starter: NonLinearAdStartAction
) : () -> NonLinearAdData {
    override fun invoke(): NonLinearAdData {
        // With no variants there is no shown callback, so the start notification to the addon
        // manager is sent here instead.
        if (starter.advert.variants.isEmpty()) {
            starter.controller.addonManager.onNonLinearAdStarted(starter.advert)
        }
        starter.advert.setStatus(AdStatus.Watched)
        return starter.advert
    }
}
