/*
 * Contract that delivers an already built JSON string; CastMessageUseCaseImpl calls it only when
 * JSON exists.
 */
package com.selnelix.domain.cast.gateway

interface CastMessageSender {
    fun send(json: String)
}
