package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.events.EventLogger
import com.sky.core.player.sdk.events.LoadState
import com.sky.core.player.sdk.events.TimedEvent

/**
 * Fetches the client-side ad breaks of a playout through the addons. A failed fetch is reported to
 * the delegate as a warning and gives no ad breaks, so playback goes on without adverts.
 */
internal suspend fun fetchAdBreakData(
    delegate: AddonManagerDelegate,
    addonManager: AddonManager,
    request: PlaybackRequest,
    logger: EventLogger
): AdBreakDataHolder {
    logger.log(TimedEvent.AddonEvent(LoadState.Loading))
    val holder = try {
        addonManager.getCSAIAdverts(request)
    } catch (e: Exception) {
        delegate.notifyWarning("CSAI", e.message ?: "Ad breaks could not be fetched")
        AdBreakDataHolder.createEmpty()
    }
    logger.log(TimedEvent.AddonEvent(LoadState.Loaded))
    return holder
}
