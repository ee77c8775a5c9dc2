/*
 * Errors come either as a GenericError carrying a message or as the singleton Empty.
 */
package com.selnelix.pdp.error

sealed class PdpError {
    data class GenericError(val message: String) : PdpError()

    object Empty : PdpError()
}
