package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Wrapper for exceptions thrown by the OVP.
 *
 * @param statusCode The OVP status code.
 * @param description A Descriptive message explaining the error
 * @param httpErrorCode The HTTP Error Code of the Http request
 */
data class OvpException(
    val statusCode: String?,
    private val description: String?,
    private val httpErrorCode: Int?
) : Exception(
    formatMessage(statusCode, description, httpErrorCode)
), SessionError {

    override val errorCode: String
        get() = formatStatusCode(statusCode)

    /**
     * Always fatal. The status code goes into code, so message holds only the description and HTTP
     * code.
     */
    override fun toCommonPlayerError() = CommonPlayerError(
        code = formatStatusCode(statusCode),
        message = formatDescription(description) + formatHttpCode(httpErrorCode),
        isFatal = true
    )

    companion object {
        // Example: ("OVP_1", "Bad", 404) gives "OVP_1 - Bad (404)", and (null, null, null) gives
        // "Unknown OVP Error".
        private fun formatMessage(statusCode: String?, description: String?, httpErrorCode: Int?): String {
            return formatStatusCode(statusCode) + formatDescription(description) + formatHttpCode(httpErrorCode)
        }

        // Codes containing "OVP_" pass through unchanged; others gain ":OEC", so "500" becomes
        // "500:OEC".
        private fun formatStatusCode(statusCode: String?): String {
            return when {
                statusCode == null -> "Unknown OVP Error"
                statusCode.contains("OVP_") -> statusCode
                else -> "$statusCode:OEC"
            }
        }

        private fun formatDescription(description: String?): String {
            return if (description != null) " - $description" else ""
        }

        private fun formatHttpCode(httpErrorCode: Int?): String {
            return if (httpErrorCode != null) " ($httpErrorCode)" else ""
        }
    }
}
