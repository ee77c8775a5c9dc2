/*
 * Creates a live native session through an injected factory and hands the factory an observer. On
 * success the observer stores the resulting session wrapper and then runs the caller's success
 * callback; failures go to the error callback.
 */
package com.sky.core.player.sdk.addon.velnodex

import common.PlaybackType
import org.kodein.di.DI
import org.kodein.di.instance

internal class VelnoDexSessionLive(
    var commonPlaybackType: PlaybackType,
    val properties: VelnoDexSessionProperties,
    injector: DI
) : VelnoDexSession() {
    var sessionWrapperObserver: SessionWrapperObserver? = null
    /**
     * The injector itself is passed as the factory's construction argument.
     */
    private val sessionWrapperFactory: SessionWrapperFactoryInterface by injector.instance(arg = injector)

    override fun createNativeSession(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ): String? {
        val observer = SessionWrapperObserver(
            commonPlaybackType,
            onSessionCreated = {
                setSessionWrapper(it)
                onSuccess.invoke()
            },
            { onError(it) }
        )
        // Kept on the instance and replaced on every call; the factory's string result, possibly
        // null, is returned unchanged.
        this.sessionWrapperObserver = observer
        return sessionWrapperFactory.createWrappedSessionLive(properties, observer)
    }
}
