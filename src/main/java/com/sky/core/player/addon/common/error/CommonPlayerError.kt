package com.sky.core.player.addon.common.error

/**
 * Player Error
 *
 * @property code Player Error code.
 * @property message Detailed error message.
 * @property isFatal Stops playback if not possible to recover from.
 * @property extendedStatus Any additional, player specific information about the error.
 */
data class CommonPlayerError(
    val code: String,
    override val message: String? = null,
    val isFatal: Boolean = true,
    val extendedStatus: String = "",
) : Exception("Code: $code Message: $message")
