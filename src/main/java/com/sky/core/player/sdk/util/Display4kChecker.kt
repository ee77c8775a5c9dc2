/*
 * Answers whether the current display can show 4K content.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface Display4kChecker {
    fun isDisplay4kCapable(): Boolean
}
