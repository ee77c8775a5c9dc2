package com.ralvolin.domain.chromecast.usecase

import kotlinx.coroutines.flow.Flow

/**
 * The parental PIN events of the cast receiver.
 */
interface ChromecastPinEventsUseCase {
    fun observe(): Flow<PinEvent>

    /**
     * The certificate of what the receiver is to play, and whether it asks for the PIN for it.
     */
    class PinEvent(val certificate: String, private val pinRequired: Boolean) {
        fun requiresPin(): Boolean = pinRequired
    }
}
