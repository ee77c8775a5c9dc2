/*
 * Declares one conversion, turning a ScteSignal into an AdCue.
 */
package com.sky.core.player.sdk.util

import ads.AdCue
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.scte35.ScteSignal

@Instrumented
internal interface AdCueParser {
    fun parseSignal(signal: ScteSignal): AdCue
}
