/*
 * Closed set of incoming message kinds that a CastMessageFactory returns: a parse error with text,
 * a cancel-play flag, HD readiness flags, or a no-op object.
 */
package com.selnelix.domain.cast.receiver

sealed class ReceiverMessage {
    data class ErrorParsingReceiverMessage(val message: String) : ReceiverMessage()
    data class ReceiverCancellingPlayMessage(val cancelPlayRequest: Boolean) : ReceiverMessage()
    data class LegacyIsReceiverHdReadyMessage(val isReceiverHdReady: Boolean) : ReceiverMessage()
    data class ReceiverConfigurationMessage(val isReceiverUsingCvSdk: Boolean, val isReceiverHdReady: Boolean) : ReceiverMessage()
    object ReceiverNoOpMessage : ReceiverMessage()
}
