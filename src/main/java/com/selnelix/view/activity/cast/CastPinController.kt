/*
 * Turns Cast receiver messages into two Rx streams for the PIN flow. Each observe method hands out
 * a hot subject and registers this object as the message callback when it is subscribed to, then
 * removes it on dispose. Each incoming message goes through the factory: a cancelling-play message
 * emits its cancel flag on the stream returned by observePinEnabled, a no-op message emits true on
 * the one returned by observePinRequired, and any other result is ignored.
 */
package com.selnelix.view.activity.cast

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.selnelix.cast.CastMessageChannel
import com.selnelix.domain.cast.gateway.CastMessageFactory
import com.selnelix.domain.cast.gateway.PinMessagesRepository
import com.selnelix.domain.cast.receiver.ReceiverMessage.ReceiverCancellingPlayMessage
import com.selnelix.domain.cast.receiver.ReceiverMessage.ReceiverNoOpMessage
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CastPinController(
    private val castMessageParser: CastMessageFactory,
    private val chromecastCastMessageManager: CastMessageChannel
) : Cast.MessageReceivedCallback,
    PinMessagesRepository {

    /**
     * Subjects do not replay, so a message that arrives before anyone subscribes is lost.
     */
    private val cancelPlaySubject by lazy { PublishSubject.create<Boolean>() }

    private val wrongPinSubject by lazy { PublishSubject.create<Boolean>() }

    /**
     * doOnSubscribe runs once for each subscriber, so every subscription adds this callback again.
     */
    override fun observePinEnabled(): Observable<Boolean> = cancelPlaySubject.doOnSubscribe {
        chromecastCastMessageManager.addMessageReceivedCallback(this)
    }.doOnDispose {
        chromecastCastMessageManager.removeMessageReceivedCallback(this)
    }

    override fun observePinRequired(): Observable<Boolean> = wrongPinSubject.doOnSubscribe {
        chromecastCastMessageManager.addMessageReceivedCallback(this)
    }.doOnDispose {
        chromecastCastMessageManager.removeMessageReceivedCallback(this)
    }

    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        when (val parsedMessage = castMessageParser.createMessage(message)) {
            is ReceiverCancellingPlayMessage -> cancelPlaySubject.onNext(parsedMessage.cancelPlayRequest)
            is ReceiverNoOpMessage -> {
                // The no-op message carries no flag, so true is always emitted.
                wrongPinSubject.onNext(true)
            }
            else -> Unit
        }
    }
}
