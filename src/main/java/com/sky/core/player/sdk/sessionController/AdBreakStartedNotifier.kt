/*
 * A function object that tells one ad listener that the stored ad break has started, keeping no
 * other state.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener

internal class AdBreakStartedNotifier(
    private val adBreak: AdBreakData,
) : (AdEventListener) -> Unit {

    override fun invoke(listener: AdEventListener) = listener.onAdBreakStarted(adBreak)
}
