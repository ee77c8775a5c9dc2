/*
 * Turns a raw JSON string from the Cast receiver into a ReceiverMessage. A message with a type
 * field is handled by its type, and legacy messages are recognised by an isHDReady or
 * cancelPlayRequest key. Anything not recognised becomes an ErrorParsingReceiverMessage that
 * carries the text. Any exception, such as invalid JSON, is logged and turned into the same error
 * type.
 */
package com.selnelix.data.chromecast

import com.selnelix.domain.cast.gateway.CastMessageFactory
import com.selnelix.domain.cast.receiver.ReceiverMessage.ErrorParsingReceiverMessage
import com.selnelix.domain.cast.receiver.ReceiverMessage.LegacyIsReceiverHdReadyMessage
import com.selnelix.domain.cast.receiver.ReceiverMessage.ReceiverCancellingPlayMessage
import com.selnelix.domain.cast.receiver.ReceiverMessage.ReceiverConfigurationMessage
import com.selnelix.domain.cast.receiver.ReceiverMessage.ReceiverNoOpMessage
import timber.log.Timber
import org.json.JSONObject

class CastMessageParser : CastMessageFactory {

    override fun createMessage(message: String?) =
        try {
            val json = JSONObject(message)
            // Keys are checked in this order, so a message that has both type and isHDReady is
            // treated as typed.
            when {
                json.has("type") -> parseTypedMessage(json, message)
                json.has("isHDReady") -> LegacyIsReceiverHdReadyMessage(json.optBoolean("isHDReady", false))
                json.has("cancelPlayRequest") -> ReceiverCancellingPlayMessage(json.optBoolean("cancelPlayRequest", false))
                else -> createUnparsedMessage(message)
            }
        } catch (e: Exception) {
            Timber.e(e)
            ErrorParsingReceiverMessage(e.message ?: "CastMessageJsonParser failed parsing")
        }

    private fun parseTypedMessage(json: JSONObject, message: String?) =
        when {
            json.get("type") == "configuration" -> {
                // A missing payload, or one that is not an object, throws, and the catch in
                // createMessage turns that into an error message.
                val payload = json.get("payload") as JSONObject
                // Any version key marks the receiver as using the CV SDK, whatever its value, and
                // a missing supportsHdVideos counts as false.
                val isUsingCvSdk = payload.has("version")
                val isHdReady = payload.optBoolean("supportsHdVideos", false)
                ReceiverConfigurationMessage(isReceiverHdReady = isHdReady, isReceiverUsingCvSdk = isUsingCvSdk)
            }
            // A wrongPinSupplied message is taken as a no-op rather than an error.
            json.get("type") == "wrongPinSupplied" -> ReceiverNoOpMessage
            else -> createUnparsedMessage(message)
        }

    private fun createUnparsedMessage(message: String?) = ErrorParsingReceiverMessage("not parsing - $message")
}
