/*
 * Declares five comparisons against an integer version, and MediaDrmCapabilities passes
 * Build.VERSION_CODES values to isAboveOrEquals.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface SdkChecker {
    fun isAbove(version: Int): Boolean
    fun isAboveOrEquals(version: Int): Boolean
    fun isBelow(version: Int): Boolean
    fun isBelowOrEquals(version: Int): Boolean
    fun isEquals(version: Int): Boolean
}
