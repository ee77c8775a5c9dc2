/*
 * Starts a VOD session: createNativeSession passes the properties and an observer to the injected
 * factory, and the observer's success callback stores the wrapper before calling onSuccess.
 */
package com.sky.core.player.sdk.addon.velnodex

import ij.YSPlaybackType
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Derived session type for VOD sessions.
 */
internal class VelnoDexSessionVod(
    val properties: VelnoDexSessionProperties,
    injector: DI,
) : VelnoDexSession() {
    private val sessionWrapperFactory: SessionWrapperFactoryInterface by injector.instance(arg = injector)

    var sessionWrapperObserver: SessionWrapperObserver? = null

    override fun createNativeSession(onSuccess: () -> Unit, onError: (Throwable) -> Unit): String? {
        val localObserver = SessionWrapperObserver(
            playbackType = YSPlaybackType.Vod,
            onSuccess = { sessionWrapper ->
                setSessionWrapper(sessionWrapper)
                onSuccess()
            },
            onError = { onError(it) },
        )
        // Set before the factory call, so it is already in place even if the factory answers
        // synchronously.
        sessionWrapperObserver = localObserver

        sessionWrapperFactory.createWrappedSessionVod(properties, localObserver)
        // Returns null; the outcome arrives only through the observer callbacks.
        return null
    }
}
