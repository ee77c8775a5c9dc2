package com.sky.core.player.sdk.exception

/**
 * Raised into the player when a session has been buffering for longer than its limit.
 */
class BufferingTimeoutException(message: String) : Exception(message)
