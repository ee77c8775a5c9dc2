/*
 * Describes an SCTE-35 message by its type and optional splice info section.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface Scte35Message {
    val type: MessageType
    val spliceInfo: SpliceInfoSection?
}
