package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.d_2
import com.ads.playback.e
import com.velnodex.android.hls.analytic.SessionLive
import com.velnodex.android.hls.analytic.SessionNonLinear

internal class VelnoDexAnalyticsSessionFactory : AnalyticsSessionFactory {
    override fun createLiveSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver): e {
        // Success reaches the observer in a BasicSessionWrapper; the cast throws
        // ClassCastException if the value is not a SessionLive.
        return e.a(
            { value ->
                observer.onSuccess(BasicSessionWrapper(value.a() as SessionLive))
            },
            properties,
            d_2.a_2.LIVE
        )
    }

    override fun startNonLinearSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver) {
        // Non-linear results go to the observer in an AdBreakSessionWrapper instead.
        SessionNonLinear.a(
            { value ->
                observer.onSuccess(AdBreakSessionWrapper(value.a() as SessionNonLinear))
            },
            properties
        )
    }
}
