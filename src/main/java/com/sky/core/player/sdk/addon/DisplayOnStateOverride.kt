/*
 * Immutable wrapper holding one display name; equality compares only that name.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DisplayOnStateOverride(
    val displayName: String,
)
