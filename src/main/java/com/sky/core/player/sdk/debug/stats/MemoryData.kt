/*
 * Groups system, Java and native memory readings, and derives app figures by summing Java and
 * native.
 */
package com.sky.core.player.sdk.debug.stats

data class MemoryData(
    val system: MemoryInfo,
    val java: MemoryInfo,
    val native: MemoryInfo,
) : Data() {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    val app = MemoryInfo(
        total = java.total + native.total,
        used = java.used + native.used
    )
}
