/*
 * Delivers a stored ad break list to one ad listener, as a function the controller can apply per
 * listener.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ads.filterNonEmpty

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener

internal class AdBreakDataReceivedNotifier(
    private val adBreaks: List<AdBreakData>,
) : (AdEventListener) -> Unit {

    /**
     * Filtering runs on every call, so the listener gets the list after filterNonEmpty, not the
     * list as given.
     */
    override fun invoke(listener: AdEventListener) = listener.onAdBreakDataReceived(adBreaks.filterNonEmpty())
}
