/*
 * Exposes device build properties such as model, manufacturer, version and fingerprint as
 * read-only strings.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BuildPropProvider {
    val id: String
    val device: String
    val product: String
    val codename: String
    val model: String
    val version: String
    val manufacturer: String
    val fingerPrint: String
}
