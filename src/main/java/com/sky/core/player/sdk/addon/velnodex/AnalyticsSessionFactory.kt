/*
 * Defines how live and non-linear analytics sessions are opened from session properties, reporting
 * results through an observer.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.SessionFactory

internal interface AnalyticsSessionFactory {
    fun createLiveSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver): SessionFactory?
    fun startNonLinearSession(properties: VelnodexSessionProperties, observer: SessionWrapperObserver)
}
