/*
 * Tells whether an error is a CDN failover that comes after the handler has recorded failover
 * attempts.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.error.CommonPlayerError
import ij.AdBreakHandler2
import ij.PlayerErrorCode

const val INVALID_RESULT = 0

fun AdBreakHandler2.hasVelnoDexBootstrapErrorCode(error: CommonPlayerError): Boolean =
    error.code == PlayerErrorCode.CDN_FAILOVER.code && failoverAttempts != INVALID_RESULT
