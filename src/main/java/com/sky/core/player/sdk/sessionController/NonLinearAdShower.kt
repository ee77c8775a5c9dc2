package com.sky.core.player.sdk.sessionController

import ij.NonLinearAd

class NonLinearAdShower(
    private val controller: SessionControllerImpl,
    private val ad: NonLinearAd
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.sessionListener?.run {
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
