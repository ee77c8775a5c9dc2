/*
 * Exception that uses its error code as its message; the third-party code defaults to -1.
 */
package com.sky.core.player.sdk.exception

data class DrmError(
    val errorCode: String?,
    private val thirdPartyErrorCode: Int = -1
) : Exception(errorCode) {
    companion object
}
