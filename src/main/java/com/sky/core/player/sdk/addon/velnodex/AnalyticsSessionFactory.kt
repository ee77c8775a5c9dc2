package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.e

/**
 * startNonLinearSession returns nothing; its outcome reaches only the observer.
 */
interface AnalyticsSessionFactory {
    fun createLiveSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver): e
    fun startNonLinearSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver)
}
