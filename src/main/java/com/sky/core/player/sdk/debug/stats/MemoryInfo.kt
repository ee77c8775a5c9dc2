/*
 * Pairs a total with a used amount and derives free space and the used fraction.
 */
package com.sky.core.player.sdk.debug.stats

internal data class MemoryInfo(
    val total: Long,
    val used: Long,
) {
    val free: Long
        get() = total - used

    /**
     * Fraction 0–1, not a percent; a total of 0 gives NaN or Infinity.
     */
    val percentage: Float
        get() = used.toFloat().div(total)
}
