/*
 * Describes an SCTE-35 splice descriptor by its tag, length byte and identifier.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface SpliceDescriptor {
    val spliceDescriptorTag: Byte
    val descriptorLength: Byte
    val identifier: Int
}
