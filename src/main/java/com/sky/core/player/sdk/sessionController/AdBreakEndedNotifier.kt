package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener

/**
 * Tells one listener that the given ad break ended. Run on its own, it tells every ad listener
 * of the session controller, one callback per run.
 */
internal class AdBreakEndedNotifier(
    private val adBreak: AdBreakData,
    private val sessionController: SessionControllerImpl? = null,
) : (AdEventListener) -> Unit, () -> Unit {

    constructor(sessionController: SessionControllerImpl, adBreak: AdBreakData) : this(adBreak, sessionController)

    override fun invoke(listener: AdEventListener) = listener.onAdBreakEnded(adBreak)

    override fun invoke() {
        requireNotNull(sessionController).forEachAdListener(AdBreakEndedNotifier(adBreak))
    }
}
