/*
 * Enumerates add-ons, each with an instance name and an upper-case reporting name; some instance
 * names are short words and others dotted package-style identifiers.
 */
package com.sky.core.player.addon.common.session

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class AddonName(
    val instanceName: String,
    val reportingName: String
) {
    AdobeMedia("adobe", "ADOBE"),
    Nielsen("nielsen", "NIELSEN"),
    Conviva("com.sky.core.player.sdk.addon.conviva", "CONVIVA"),
    ConvivaEco("com.sky.core.player.sdk.addon.conviva.eco", "CONVIVAECO"),
    Comscore("comScore", "COMSCORE"),
    OpenMeasurement("openMeasurement", "OPENMEASUREMENT")
}
