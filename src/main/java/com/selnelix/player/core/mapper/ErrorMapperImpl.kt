/*
 * Reduces an exception to an OvpError code: an OvpException gives its status code, and a null code
 * or any other exception type gives an empty code.
 */
package com.selnelix.player.core.mapper

import com.selnelix.player.model.error.OvpError
import com.sky.core.player.sdk.exception.OvpException

class ErrorMapperImpl : ErrorMapper {
    override fun mapException(ovpException: Exception): OvpError =
        when (ovpException) {
            is OvpException -> OvpError(
                code = ovpException.statusCode ?: ""
            )
            else -> OvpError(code = "")
        }
}
