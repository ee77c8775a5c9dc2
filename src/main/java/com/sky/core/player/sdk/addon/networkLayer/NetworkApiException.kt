package com.sky.core.player.sdk.addon.networkLayer

/**
 * statusCode is null when no HTTP response was received, e.g. timeouts.
 */
class NetworkApiException(/** Text description of the exception */
    override val message: String,
    /** Http status code */
    private val statusCode: Int?) : Exception(message)
