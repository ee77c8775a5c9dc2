/*
 * Draws a horizontal bar whose usable width leaves out a fraction set in resources. With no
 * markers it paints one full-height line across that width; otherwise it paints only a circle at
 * each marker's fractional position. Both setters replace the stored state and call invalidate to
 * trigger a redraw.
 */
package com.selnelix.corecomponents.view.widget

import com.selnelix.corecomponents.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

open class MarkdownsBarImpl : View {

    private var markdowns: List<Float> = emptyList()

    /**
     * Read at construction as a raw float resource through TypedValue, not as a pixel dimension.
     */
    private val roundCornersPercentage = readRoundCornersFraction(R.dimen.markdown_round_corners_percentage)

    private val circlePaint = Paint().apply {
        isAntiAlias = true
    }

    private val barPaint = Paint().apply {
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    fun setMarkdowns(markdowns: List<Float>) {
        this.markdowns = markdowns
        invalidate()
    }

    fun setColors(barColor: Int, circleColor: Int) {
        barPaint.color = barColor
        circlePaint.color = circleColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // For a width of 200 and a fraction of 0.1, this gives 180 usable pixels.
        val availableProgressWidth = measuredWidth - measuredWidth * roundCornersPercentage
        val y = measuredHeight.toFloat()
        val yCenterPoint = y / 2

        // A stroke as thick as the view, centred vertically, fills the whole height.
        barPaint.strokeWidth = y

        if (markdowns.isNotEmpty()) {
            markdowns.indices.forEach { j ->
                drawMarkdown(canvas, j, yCenterPoint, availableProgressWidth)
            }
        } else {
            canvas?.drawLine(0F, yCenterPoint, availableProgressWidth, yCenterPoint, barPaint)
        }
    }

    private fun drawMarkdown(canvas: Canvas?, i: Int, yCenterPoint: Float, availableProgressWidth: Float) {
        // A markdown of 0.5 on 180 usable pixels lands at x = 90.
        val x: Float = availableProgressWidth * markdowns[i]
        // One pixel under half the height keeps the circle inside the view.
        val radius = yCenterPoint - 1F
        canvas?.drawCircle(x, yCenterPoint, radius, circlePaint)
    }

    private fun readRoundCornersFraction(resId: Int): Float {
        val outValue = TypedValue()
        resources.getValue(resId, outValue, true)
        return outValue.float
    }
}
