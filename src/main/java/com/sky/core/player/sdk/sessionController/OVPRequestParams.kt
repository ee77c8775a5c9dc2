/*
 * Groups optional inputs for an OVP request; by default, zero PIN attempts and nothing else set.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.JourneyContext

data class OVPRequestParams(
    val pinAttempts: Int = 0,
    val journeyContext: JourneyContext? = null,
    val penalizedCdnName: String? = null
)
