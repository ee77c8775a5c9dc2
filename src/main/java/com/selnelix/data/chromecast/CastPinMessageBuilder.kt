/*
 * Builds the outgoing JSON for the receiver's PIN flow and nests each action object under an
 * action key.
 */
package com.selnelix.data.chromecast

import com.selnelix.domain.cast.gateway.CastMessageJsonCreator
import org.json.JSONObject

class CastPinMessageBuilder : CastMessageJsonCreator {
    /**
     * For pin 1234 this gives {"action":{"type":"setPin","payload":"1234"}}.
     */
    override fun createPinJson(pin: String): String {
        val json = JSONObject().apply {
            put("type", "setPin")
            put("payload", pin)
        }
        return wrapAction(json)
    }

    override fun createDefaultJson(): String {
        val json = JSONObject().apply {
            put("type", "cancelPin")
        }
        return wrapAction(json)
    }

    private fun wrapAction(json: JSONObject): String {
        val message = JSONObject()
        message.put("action", json)
        return message.toString()
    }
}
