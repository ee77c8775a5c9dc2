/*
 * Immutable app-level settings: a debug flag, a client name, an optional territory and one
 * proposition picked from the nested enum.
 */
package com.sky.core.player.addon.common.factory

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AppConfiguration(
    val isDebug: Boolean,
    val clientName: String,
    val territory: String?,
    val proposition: Proposition,
) {
    enum class Proposition {
        Peacock,
        Nowtv,
        OneApp,
        SkyShowtime,
        ShowMax,
    }
}
