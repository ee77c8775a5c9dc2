/*
 * Carries an OVP status code with an optional description and HTTP code.
 */
package com.selnelix.ovp

data class OvpCommonException(
    val statusCode: String?,
    val description: String? = null,
    val httpErrorCode: Int? = null
) : Exception() {

    companion object
}
