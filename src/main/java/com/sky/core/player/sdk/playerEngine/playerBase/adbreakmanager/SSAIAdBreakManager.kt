package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import adbreak.AdBreak
import admanager.AdBreakManager

/**
 * Server-Side Ad Insertion specific ad break manager interface.
 */
internal interface SSAIAdBreakManager : AdBreakManager {
    /**
     * Mark an ad break as watched.
     * @param watchedAdBreak AD break to mark as watched.
     */
    fun onAdBreakWatched(watchedAdBreak: AdBreak)
}
