package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Wrapper for errors raised by the Player in a DRM context.
 */
data class PlaybackDrmError constructor(val commonPlayerError: CommonPlayerError) : SessionError {

    /**
     * thirdPartyErrorCode is stored as text in extendedStatus, so the default -1 becomes "-1".
     */
    constructor(errorCode: String, thirdPartyErrorCode: Int = -1) : this(CommonPlayerError(errorCode, extendedStatus = thirdPartyErrorCode.toString()))

    override val errorCode = commonPlayerError.code
    val extendedStatus = commonPlayerError.extendedStatus

    companion object
}
