/*
 * Holds a heartbeat interval in milliseconds and a count of allowed misses.
 */
package com.sky.sps.client

data class HeartbeatTestParams(
    val frequencyMs: Int,
    val allowMissed: Int
)
