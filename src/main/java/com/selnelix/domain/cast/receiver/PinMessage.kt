/*
 * Outgoing pin command: set a pin, which may be null, or clear it.
 */
package com.selnelix.domain.cast.receiver

sealed class PinMessage {
    data class SetPin(val pin: String?) : PinMessage()
    object ClearPinMessage : PinMessage()
}
