/*
 * Gives SCTE-35 messages a settable splice info section, null until assigned, and a text form of
 * it.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal abstract class AbstractScte35Message : Scte35Message {

    override var spliceInfo: SpliceInfoSection? = null

    override fun toString(): String {
        // Prints "not set" while spliceInfo is still null.
        return "spliceInfoSection=${spliceInfo ?: "not set"}"
    }
}
