/*
 * Turns a PinMessage into JSON and hands that JSON to the sender. A SetPin with a pin becomes pin
 * JSON, and ClearPinMessage becomes the default JSON. A SetPin whose pin is null produces no JSON,
 * so the sender is never called.
 */
package com.selnelix.domain.cast.message

import com.selnelix.domain.cast.gateway.CastMessageJsonCreator
import com.selnelix.domain.cast.gateway.CastMessageSender
import com.selnelix.domain.cast.receiver.PinMessage

class CastMessageUseCaseImpl(
    private val castMessageJsonCreator: CastMessageJsonCreator,
    private val castMessageSender: CastMessageSender
) : CastMessageUseCase {

    /**
     * The result tells the caller whether a send happened. For example, SetPin("1234") returns
     * true after sending, and SetPin(null) returns false.
     */
    override fun execute(params: CastMessageUseCase.Params): Boolean {
        val json = createJson(params)
        return if (json != null) {
            castMessageSender.send(json)
            true
        } else {
            false
        }
    }

    // Yields null for a set-pin message without a pin, so nothing is sent.
    private fun createJson(params: CastMessageUseCase.Params): String? =
        when (val pinMessage = params.sendCastMessage) {
            is PinMessage.SetPin -> pinMessage.pin?.let { castMessageJsonCreator.createPinJson(it) }
            is PinMessage.ClearPinMessage -> castMessageJsonCreator.createDefaultJson()
        }
}
