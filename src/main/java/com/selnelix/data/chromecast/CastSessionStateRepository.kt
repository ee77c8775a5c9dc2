/*
 * Tracks the receiver's session state by parsing each Cast message that comes through the listener
 * registry. HD readiness is published on a BehaviorSubject that starts at false. A one-element
 * ReplaySubject signals cast events, so a late subscriber still gets the most recent one.
 * Configuration messages also set the connected flag from whether the receiver uses the CV SDK.
 */
package com.selnelix.data.chromecast

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.selnelix.domain.cast.gateway.CastMessageFactory
import com.selnelix.domain.cast.receiver.ReceiverMessage.ErrorParsingReceiverMessage
import com.selnelix.domain.cast.receiver.ReceiverMessage.LegacyIsReceiverHdReadyMessage
import com.selnelix.domain.cast.receiver.ReceiverMessage.ReceiverConfigurationMessage
import com.selnelix.domain.cast.session.CastSessionRepository
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject

class CastSessionStateRepository(
    private val castMessageParser: CastMessageFactory,
    listenerRegistry: CastMessageListenerRegistry?
) : CastSessionRepository {
    private var isConnected = false
    /**
     * This subject is replaced on disconnect. observeCastEvents returns whichever instance is
     * current at that moment, so existing subscribers stay on the old one and get no more events.
     */
    private var castEventSubject: ReplaySubject<Any> = ReplaySubject.createWithSize(1)
    private val readySubject = BehaviorSubject.createDefault(false)

    private val messageCallback = object : Cast.MessageReceivedCallback {
        override fun onMessageReceived(device: CastDevice, namespace: String, message: String) {
            handleMessage(message)
        }
    }

    init {
        // With a null registry no callback is added, so handleMessage is never reached.
        listenerRegistry?.addListener(messageCallback)
    }

    private fun handleMessage(message: String?) {
        when (val receiverMessage = castMessageParser.createMessage(message)) {
            is LegacyIsReceiverHdReadyMessage -> {
                readySubject.onNext(receiverMessage.isReceiverHdReady)
                castEventSubject.onNext(true)
            }
            is ReceiverConfigurationMessage -> {
                readySubject.onNext(receiverMessage.isReceiverHdReady)
                // Here the connected flag reflects CV SDK use, not the transport link.
                isConnected = receiverMessage.isReceiverUsingCvSdk
                castEventSubject.onNext(true)
            }
            is ErrorParsingReceiverMessage -> {
                // Parse errors force HD readiness to false but send no cast event.
                Timber.e(receiverMessage.message)
                readySubject.onNext(false)
            }
            else -> {}
        }
    }

    override fun getConnectionSubject(): BehaviorSubject<Boolean> = readySubject

    override fun isConnected() = isConnected

    override fun observeCastEvents(): Observable<Any> = castEventSubject

    override fun setConnected(newIsConnected: Boolean) {
        // True sends a cast event, while false only swaps the subject and leaves isConnected
        // unchanged.
        if (newIsConnected) {
            castEventSubject.onNext(true)
        } else {
            // A new subject no longer replays the last event
            castEventSubject = ReplaySubject.createWithSize(1)
        }
    }
}
