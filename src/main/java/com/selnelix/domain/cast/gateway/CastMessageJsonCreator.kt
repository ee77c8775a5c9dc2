/*
 * Contract that builds outgoing JSON strings, either a default payload or one carrying a given
 * pin.
 */
package com.selnelix.domain.cast.gateway

interface CastMessageJsonCreator {
    fun createDefaultJson(): String
    fun createPinJson(msg: String): String
}
