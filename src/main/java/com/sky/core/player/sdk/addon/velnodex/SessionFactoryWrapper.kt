/*
 * Builds velnodex analytic sessions for live and VoD playback and passes each finished session to
 * a SessionWrapperObserver, wrapped in SessionWrapperLive or SessionWrapperVod. The public methods
 * and dispatch all send an integer key to createFactory, which reduces it with a runtime mask to
 * pick a case. Keys that match no case give null. The live case returns a SessionFactory built
 * around a locally started proxy server, while the VoD case only queues work and reports later
 * through the observer.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.SessionFactory
import com.velnodex.android.hls.analytic.`SessionFactory$1`
import com.velnodex.android.hls.analytic.SessionLive
import com.velnodex.android.hls.analytic.SessionNonLinear
import com.velnodex.android.hls.analytic.`SessionNonLinear$1`
import com.velnodex.android.hls.analytic.impl.ProxyResponseHandler
import com.velnodex.util.Constant
import com.velnodex.util.event.EventListener
import com.velnodex.util.net.ProxyServer
import shared.DispatchKeys
import java.net.ServerSocket
import java.util.regex.Pattern

class SessionFactoryWrapper: SessionFactoryWrapperInterface {
    /**
     * The result is cast to SessionFactory?, so it is null whenever the live case cannot open its
     * proxy socket.
     */
    override fun createForLive(properties: VelnoDexSessionProperties, observer: SessionWrapperObserver) =
        createFactory(516314, properties, observer) as SessionFactory?

    override fun createForVoD(properties: VelnoDexSessionProperties, observer: SessionWrapperObserver) {
        // The VoD case always yields null, so the return value is dropped and the session arrives
        // later through the observer.
        createFactory(68175, properties, observer)
    }

    override fun dispatch(i: Int, vararg o: Any?): Any? = createFactory(i, *o)

    // the key is reduced to a case number by the runtime modulus
    private fun createFactory(i: Int, vararg o: Any?): Any? = when(i % (0xde86398d.toInt() xor DispatchKeys.mask())) {
        953 -> {
            // live
            val observer = o[1] as SessionWrapperObserver
            // Runs once the session is available. The payload is cast to SessionLive, so any other
            // payload type would throw here.
            val onSessionAvailable = EventListener<Session> { event ->
                observer.onSuccess(SessionWrapperLive(event.payload as SessionLive))
            }

            var factory: SessionFactory? =
                    null
            val properties = o[0] as VelnoDexSessionProperties

            val playbackMode = Session.PlaybackMode.LIVE
            val responseFilter = ProxyResponseHandler()
            val secondaryUrl =
                    properties.secondaryUrl(null)
            // set proxy server
            with(properties) {
                // Port 0 lets the system pick a free local port. The connect, read and request
                // timeouts come from properties through the with scope.
                val server = try {
                    val socket = ServerSocket(0)
                    socket.reuseAddress = true
                    ProxyServer(socket, responseFilter, connectTimeout, readTimeout, requestTimeout)
                } catch (e: Exception) {
                    Constant.getLogTag()
                    null
                }
                server?.let { Thread(it).start() }
                server?.let {
                    it.addListener(`SessionFactory$1`(secondaryUrl, it, onSessionAvailable, responseFilter))
                    factory =
                        SessionFactory(server, properties)
                }
            }
            factory

        }
        954 -> {
            // vod
            val observer = o[1] as SessionWrapperObserver
            val onSessionAvailable = EventListener<Session> { event ->
                observer.onSuccess(SessionWrapperVod(event.payload as SessionNonLinear))
            }
            val pattern: Pattern = SessionNonLinear.PATTERN_SCHEME
            // o[0] must be VelnoDexSessionProperties and o[1] a SessionWrapperObserver, otherwise
            // the casts throw ClassCastException.
            Session.EXECUTOR.submit(`SessionNonLinear$1`(o[0] as VelnoDexSessionProperties, onSessionAvailable))
            null
        }
        else -> null
    }
}
