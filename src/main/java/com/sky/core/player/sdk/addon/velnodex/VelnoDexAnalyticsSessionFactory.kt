/*
 * Implements AnalyticsSessionFactory with the ads playback library. Live sessions come from
 * SessionFactory.createSession in LIVE mode, and non-linear ones come from
 * VmapAdManager.loadAsync, each result wrapped for the observer.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.AnalyticsSession
import com.ads.playback.LiveProxySession
import com.ads.playback.SessionFactory
import com.ads.playback.VmapAdManager

internal class VelnoDexAnalyticsSessionFactory : AnalyticsSessionFactory {
    override fun createLiveSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver): SessionFactory? {
        // Success reaches the observer in a BasicSessionWrapper; the cast throws
        // ClassCastException if the value is not a LiveProxySession.
        return SessionFactory.createSession(
            { value ->
                observer.onSuccess(BasicSessionWrapper(value.value as LiveProxySession))
            },
            properties,
            AnalyticsSession.PlaybackMode.LIVE
        )
    }

    /**
     * Returns nothing itself: the loaded VmapAdManager reaches the observer in an
     * AdBreakSessionWrapper, and the cast throws if the value is another type.
     */
    override fun startNonLinearSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver) {
        VmapAdManager.loadAsync(
            { value ->
                observer.onSuccess(AdBreakSessionWrapper(value.value as VmapAdManager))
            },
            properties
        )
    }
}
