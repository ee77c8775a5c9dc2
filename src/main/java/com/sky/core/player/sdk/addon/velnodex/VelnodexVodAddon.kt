/*
 * Starts a session with the content type fixed to Vod. startSession wraps the callbacks in a
 * SessionWrapperObserver, keeps it in listener, and calls the injected handler's startSession
 * rather than createSession.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playback.ContentType
import org.kodein.di.DI
import org.kodein.di.instance

class VelnodexVodAddon(
    private val properties: VelnodexSessionProperties,
    injector: DI,
) : AbstractVelnoDexSession() {
    private var listener: SessionWrapperObserver? = null
    private val sessionWrapperFactory: VelnoDexSessionHandler by injector.instance(arg = injector)

    override fun startSession(
        onSuccess: () -> Unit,
        onError: (error: Throwable) -> Unit,
    ): String? {
        val observer = SessionWrapperObserver(
            ContentType.Vod,
            { sessionWrapper: SessionWrapper ->
                this.sessionWrapper = sessionWrapper
                onSuccess()
            },
            { onError(it) },
        )
        listener = observer
        this.sessionWrapperFactory.startSession(
            properties,
            observer,
        )
        // The handler's result is not passed back, unlike the advert addon.
        return null
    }
}
