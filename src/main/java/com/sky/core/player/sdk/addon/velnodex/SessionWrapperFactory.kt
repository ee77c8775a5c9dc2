/*
 * Turns session requests into what the player needs: a local proxy URL for live and nothing for
 * VoD, with each session reported through the observer. All session creation is handed to the
 * injected SessionFactoryWrapperInterface, and every public call is routed through the key-based
 * when in wrapSession.
 */
package com.sky.core.player.sdk.addon.velnodex

import org.kodein.di.DI
import org.kodein.di.instance
import shared.DispatchKeys

class SessionWrapperFactory(kodein: DI) : SessionWrapperFactoryInterface {
    /**
     * Kodein resolves this from the container on first access, not at construction.
     */
    val sessionFactoryWrapper: SessionFactoryWrapperInterface by kodein.instance()

    override fun createWrappedSessionLive(properties: VelnoDexSessionProperties, sessionWrapperObserver: SessionWrapperObserver) =
        wrapSession(127973, properties, sessionWrapperObserver) as String?

    override fun createWrappedSessionVod(properties: VelnoDexSessionProperties, sessionWrapperObserver: SessionWrapperObserver) {
        wrapSession(165319, properties, sessionWrapperObserver)
    }

    override fun dispatch(i: Int, vararg o: Any?): Any? = wrapSession(i, *o)

    // the key is reduced to a case number by the runtime modulus
    private fun wrapSession(i: Int, vararg o: Any?): Any? = when(i % (0xde86398d.toInt() xor DispatchKeys.mask())) {
        1 -> sessionFactoryWrapper
        1000 -> {
            // live
            val factory = sessionFactoryWrapper.createForLive(o[0] as VelnoDexSessionProperties,
                    (o[1] as SessionWrapperObserver))
            val wrappedSessionUrl = factory?.run {
                mProxyServer?.let { "http://localhost:${it.mPort}/$mPlayerUrl" } ?: ""
            }
            // This is null only when createForLive returned no factory. The observer gets the
            // error, and the caller still receives null.
            if (wrappedSessionUrl == null)
                (o[1] as SessionWrapperObserver).onError(Throwable("Error creating native YS session"))
            wrappedSessionUrl
        }
        1001 -> {
            // vod
            sessionFactoryWrapper.createForVoD(o[0] as VelnoDexSessionProperties, (o[1] as SessionWrapperObserver))
            null
        }
        else -> null
    }
}
