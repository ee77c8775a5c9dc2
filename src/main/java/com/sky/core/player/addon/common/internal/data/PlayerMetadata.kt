/*
 * Immutable pair of a vendor player name and an optional version, which may be null.
 */
package com.sky.core.player.addon.common.internal.data

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PlayerMetadata(
    val vendorPlayerName: String,
    val vendorPlayerVersion: String?
)
