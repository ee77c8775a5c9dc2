/*
 * Contract for turning a nullable JSON string into exactly one ReceiverMessage.
 */
package com.selnelix.domain.cast.gateway

import com.selnelix.domain.cast.receiver.ReceiverMessage

interface CastMessageFactory {
    fun createMessage(json: String?): ReceiverMessage
}
