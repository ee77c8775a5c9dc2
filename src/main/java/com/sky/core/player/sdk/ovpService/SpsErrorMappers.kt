package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.errors.SpsError
import com.sky.sps.errors.SpsNetworkError
import com.sky.sps.errors.SpsServerError

/**
 * The OVP error of a failed SPS call: its status code, with the server's description and HTTP
 * code, or the network failure's message.
 */
internal fun SpsError?.toOvpException(): OvpException = OvpException(
    this?.statusCode,
    (this as? SpsServerError)?.description ?: (this as? SpsNetworkError)?.cause?.message,
    (this as? SpsServerError)?.httpErrorCode,
)
