package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.sky.core.player.addon.common.adbreak.AdBreakData
import admanager.AdBreakManager

/**
 * Server-Side Ad Insertion specific ad break manager interface.
 */
internal interface SSAIAdBreakManager : AdBreakManager {
    /**
     * Mark an ad break as watched.
     * @param watchedAdBreak AD break to mark as watched.
     */
    fun onAdBreakWatched(watchedAdBreak: AdBreakData)
}
