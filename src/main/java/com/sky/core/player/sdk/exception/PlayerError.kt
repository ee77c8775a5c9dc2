package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Generic Wrapper for various exceptions that may be thrown in the Player's
 * analytics, playback, or event handling layers.
 *
 * For OVP Based exceptions, use [OvpException]...
 */
class PlayerError constructor(val commonPlayerError: CommonPlayerError) : Exception(commonPlayerError.message), SessionError {

    /**
     * Builds the wrapped CommonPlayerError, defaulting to fatal with an empty extendedStatus.
     */
    constructor(
        code: String,
        message: String? = null,
        isFatal: Boolean = true,
        extendedStatus: String = ""
    ) : this(CommonPlayerError(code, message, isFatal, extendedStatus))

    val code = commonPlayerError.code
    override val errorCode: String
        get() = code
    val isFatal = commonPlayerError.isFatal
    val extendedStatus = commonPlayerError.extendedStatus

    /**
     * Equality and hash use only commonPlayerError, so errors wrapping equal values compare equal
     * whatever their stack traces.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlayerError

        if (commonPlayerError != other.commonPlayerError) return false

        return true
    }

    override fun hashCode(): Int {
        return commonPlayerError.hashCode()
    }
}
