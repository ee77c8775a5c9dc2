/*
 * Defers an ad-error notification as a no-argument function. Invoking it builds an
 * AdErrorDispatcher from the stored error, ad and break and passes it to forEachAdListener on the
 * same controller.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.error.CommonPlayerError

import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdErrorNotifier(
    private val sessionController: SessionControllerImpl,
    private val error: CommonPlayerError,
    private val adData: AdData,
    private val adBreak: AdBreakData
) : Function0<Unit> {
    override fun invoke() {
        // The same controller is also handed to the dispatcher, which uses it to resolve the
        // break.
        sessionController.forEachAdListener(
            AdErrorDispatcher(
                error = error,
                adData = adData,
                sessionController = sessionController,
                adBreak = adBreak)
        )
    }
}
