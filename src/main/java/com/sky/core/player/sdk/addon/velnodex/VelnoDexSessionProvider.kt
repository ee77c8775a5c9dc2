/*
 * Implements VelnoDexSessionHandler by delegating to an AnalyticsSessionFactory taken from Kodein.
 * startSession sends the observer down the non-linear path, while createSession creates a live
 * session and returns its URL.
 */
package com.sky.core.player.sdk.addon.velnodex

import org.kodein.di.DI
import org.kodein.di.instance

internal class VelnoDexSessionProvider(kodein: DI) : VelnoDexSessionHandler {

    /**
     * Resolved from the DI container on first access, not when the provider is built.
     */
    val sessionFactoryWrapper: AnalyticsSessionFactory by kodein.instance()
    override fun startSession(
        properties: VelnodexSessionProperties,
        sessionWrapperObserver: SessionWrapperObserver
    ) {
        sessionFactoryWrapper.startNonLinearSession(properties, sessionWrapperObserver)
    }

    override fun createSession(
        properties: VelnodexSessionProperties,
        sessionWrapperObserver: SessionWrapperObserver
    ): String? {
        // A non-null sessionUrl is returned directly; onError is called here only when the session
        // or its URL is null.
        return sessionFactoryWrapper.createLiveSession (properties,
            sessionWrapperObserver
        )?.sessionUrl ?: run {
            // No session or no URL: report the failure and hand back no URL
            sessionWrapperObserver.onError.invoke(Throwable("Error creating native YS session"))
            null
        }
    }
}
