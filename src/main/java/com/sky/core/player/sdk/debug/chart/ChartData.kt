/*
 * Holds one chart series: samples drawn against max, a drawing style and an optional legend. It
 * also holds a shared palette of RGB triples that the chart views turn into colours.
 */
package com.sky.core.player.sdk.debug.chart

data class ChartData(
    val max: Float,
    val samples: FloatArray,
    val style: ChartStyle = ChartStyle(),
    val legend: String? = null
) {

    /**
     * Compares samples by content, because the generated data-class equality would compare the
     * array by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChartData

        if (max != other.max) return false
        if (!samples.contentEquals(other.samples)) return false
        if (style != other.style) return false

        return legend == other.legend
    }

    /**
     * Uses the array's content hash so that equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = max.hashCode()
        result = 31 * result + samples.contentHashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + (legend?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Each entry is an RGB triple. The views use index 0 for the default baseline and index 3
         * for label text.
         */
        val colors: List<IntArray> = listOf(
            intArrayOf(14, 102, 85), // green
            intArrayOf(26, 82, 118), // blue
            intArrayOf(91, 44, 111), // purple
            intArrayOf(121, 125, 127),  // grey
            intArrayOf(156, 100, 12), // orangey-yellow
            intArrayOf(148, 49, 38) // red
        )
    }
}
