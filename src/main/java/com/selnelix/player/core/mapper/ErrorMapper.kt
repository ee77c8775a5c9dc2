/*
 * Declares the conversion of any exception into an OvpError.
 */
package com.selnelix.player.core.mapper

import com.selnelix.player.model.error.OvpError

interface ErrorMapper {
    fun mapException(ovpException: Exception): OvpError
}
