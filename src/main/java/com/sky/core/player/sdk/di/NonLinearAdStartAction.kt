/*
 * Offers a non-linear advert to the event listener with watched, shown and ended callbacks. Each
 * callback reads the advert and controller from this instance. Returns null when no listener is
 * set.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

internal class NonLinearAdStartAction(
    val advert: NonLinearAdData,
    val controller: SessionController
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.eventListener?.onNonLinearAdEvent(
            AdCallbacks(
                onWatched = NonLinearAdWatchedAction(this),
                onShown = if (advert.variants.isNotEmpty()) NonLinearAdShownAction(this) else null,
                onEnded = NonLinearAdEndedAction(this)
            )
        )
    }
}
