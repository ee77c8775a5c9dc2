/*
 * Groups system, Java and native memory; total adds only the Java and native parts.
 */
package com.sky.core.player.sdk.debug.metrics

data class MemoryData(
    val system: MemoryInfo,
    val java: MemoryInfo,
    val native: MemoryInfo
) : MetricsData() {
    val total = MemoryInfo(java.total + native.total, java.used + native.used)
}
