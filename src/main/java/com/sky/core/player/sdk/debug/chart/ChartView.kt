package com.sky.core.player.sdk.debug.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A view that draws chart series; the debug view finds each one by the tag of its metric and
 * hands it that metric's series.
 */
abstract class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun setData(data: List<ChartData>)

    /**
     * The red, green and blue of a series: the style's colour when it names one, otherwise one
     * picked by the series' index.
     */
    protected fun colorFor(style: ChartStyle, index: Int): IntArray =
        ChartData.colors[(if (style.colorIndex >= 0) style.colorIndex else index) % ChartData.colors.size]
}
