/*
 * Asks the session listener to show a non-linear ad, with tasks that mark it watched and report
 * its start and end.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class NonLinearAdShower(
    private val controller: SessionControllerImpl,
    private val ad: NonLinearAdData
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.sessionListener?.run {
            // An ad with no breaks gets no start task, because WatchedAdMarker reports its start
            // instead.
            onShowNonLinearAd(
                NonLinearAdEvent(
                    WatchedAdMarker(ad, controller),
                    if (ad.breaks.isNotEmpty()) AdStartedNotifier(controller, ad) else null,
                    AdEndedNotifier(controller, ad)
                )
            )
        }
    }
}
