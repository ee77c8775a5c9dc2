/*
 * Callback contract for ad-insertion events and failures; every method has an empty default body,
 * so an implementer overrides only the events it checks and any other call does nothing.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError

interface AdInsertionErrorDispatcher {
    fun onParsingError(
        e: Exception,
        message: String = ""
    ) { }

    fun onAdDataReceived(adBreaks: List<AdBreakData>) { }

    fun onAdBreakStarted(adBreak: AdBreakData?) { }

    fun onAdvertError(
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData?
    ) { }

    fun onAdvertStarted(adData: AdData?, adBreak: AdBreakData?) { }

    fun onSessionRelease() { }
}
