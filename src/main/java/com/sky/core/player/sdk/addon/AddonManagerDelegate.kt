/*
 * Receives requests and notifications through the delegate passed to AddonManagerFactory.create:
 * performAction asks the player to play, pause, seek, stop or cap bitrate.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions

interface AddonManagerDelegate : AdEventListener {
    fun performAction(addonManagerAction: AddonManagerAction)
    fun provideAdvertisingViews(): PlayerViewObstructions?
    fun notifyWarning(code: String, message: String)
    fun onBoundaryEventDetected(event: CommonEventData)

    fun onEventBoundaryError()

    /**
     * Skips holders with no breaks; with three breaks, the list is passed to the list-taking
     * overload.
     */
    fun onAdBreakDataReceived(adBreakDataHolder: AdBreakDataHolder) {
        adBreakDataHolder.adBreaks.takeIf { it.isNotEmpty() }?.let {
            onAdBreakDataReceived(adBreakDataHolder.adBreaks)
        }
    }

    /**
     * Declared without a body, so every implementation must provide it.
     */
    override fun onSSAISessionReleased()
}
