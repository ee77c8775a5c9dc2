/*
 * Looks up a system property by key with bracket syntax, returning a String.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface SystemPropertiesProvider {
    operator fun get(key: String): String
}
