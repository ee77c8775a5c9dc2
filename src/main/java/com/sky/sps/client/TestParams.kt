/*
 * Optional test overrides for heartbeat settings, token state repository, login result flow and
 * request handler; every field defaults to null.
 */
package com.sky.sps.client

import com.sky.sps.api.SpsRequestHandler
import com.sky.sps.api.SpsTokenStateRepository

import kotlinx.coroutines.flow.Flow

data class TestParams(
    val heartbeatTestParams: HeartbeatTestParams? = null,
    val tokenRepo: SpsTokenStateRepository? = null,
    val loginFlow: Flow<OttTokenResult>? = null,
    val requestHandler: SpsRequestHandler? = null,
)
