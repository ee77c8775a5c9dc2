/*
 * A session error for an HTTP failure whose code is the status number as text.
 */
package com.sky.core.player.sdk.exception

class PlayerHttpError(
    internal val httpErrorStatus: Int,
    internal val formattedCodeError: String,
): SessionError {

    override val errorCode: String
        get() = httpErrorStatus.toString()
}
