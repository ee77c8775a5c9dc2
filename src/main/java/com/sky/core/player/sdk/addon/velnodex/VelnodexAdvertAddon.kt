/*
 * Starts a session for a given content type. startSession wraps the callbacks in a
 * SessionWrapperObserver, keeps it in listener, and passes properties and observer to the injected
 * handler's createSession, returning its result.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playback.ContentType
import org.kodein.di.DI
import org.kodein.di.instance

class VelnodexAdvertAddon(
    private var commonPlaybackType: ContentType,
    private val properties: VelnodexSessionProperties,
    injector: DI,
) : AbstractVelnoDexSession() {
    private var listener: SessionWrapperObserver? = null
    private val sessionWrapperFactory: VelnoDexSessionHandler by injector.instance(arg = injector)

    override fun startSession(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit,
    ): String? {
        val observer = SessionWrapperObserver(
            commonPlaybackType,
            { sessionWrapper: SessionWrapper ->
                this.sessionWrapper = sessionWrapper
                // The wrapper is stored first, so code run by onSuccess can already use it.
                onSuccess()
            },
            { onError(it) },
        )
        listener = observer

        return this.sessionWrapperFactory.createSession(
            properties,
            observer,
        )
    }
}
