/*
 * Draws up to five filled rings around the bottom-left corner of the padded area, a baseline along
 * its bottom edge and right-aligned legend labels. setData measures the padded bounds first, then
 * lays out labels and ring paths against them and asks for a redraw; onDraw only paints what was
 * precomputed. The third series sets the ring count, the ring colours and the baseline colour, and
 * its legend sits at the bottom right. The data is kept so that onLayout can rebuild everything
 * for a new size.
 */
package com.sky.core.player.sdk.debug.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class SignalChartView @JvmOverloads constructor(
    context: Context,
    attrs:   AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ChartView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Rebuilt on every setData: layoutLabels clears it and then updateMarkers appends the third
     * series' legend, so that call order must hold.
     */
    private val labels = mutableListOf<ChartText>()
    private val baseline = Path()
    private val markers = mutableListOf<Path>()
    private var currentData: List<ChartData> = emptyList()
    private val bounds = RectF()
    private var linePaint: Paint
    private var labelPaint: TextPaint
    private var outlinePaint: Paint
    private var fillPaint: Paint

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ChartData.colors[0].let { Color.rgb(it[0], it[1], it[2]) }
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
        }

        labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics)
            isFakeBoldText = true
            color = ChartData.colors[3].let { Color.rgb(it[0], it[1], it[2]) }
        }

        outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
        }

        val outline = outlinePaint
        // Copies the outline paint's flags and stroke width and changes only the style. Both
        // paints get their colours in updateMarkers.
        fillPaint = Paint(outline).apply {
            style = Paint.Style.FILL
        }

        repeat(5) { markers.add(Path()) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Replays the stored data so that bounds and every path follow the new size.
        setData(currentData)
    }

    override fun setData(data: List<ChartData>) {
        // Must run first because it sets bounds, which the label and ring layout read.
        updateBaseline(data)
        layoutLabels(data)
        updateMarkers(data)
        postInvalidate()
        currentData = data
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.apply {
            save()
            // The rings are centred on the corner, so most of each circle lies outside the chart.
            // The clip keeps only the upper-right quarter inside bounds.
            clipRect(bounds)
            markers.forEach {
                drawPath(it, fillPaint)
                drawPath(it, outlinePaint)
            }
            restore()

            labels.forEach {
                drawText(it.text, it.x, it.y, labelPaint)
            }

            drawPath(baseline, linePaint)
        }
    }

    private fun updateBaseline(data: List<ChartData>) {
        bounds.set(
            paddingStart.toFloat(),
            paddingTop.toFloat(),
            width.toFloat() - paddingEnd,
            height.toFloat() - paddingBottom
        )

        baseline.apply {
            reset()
            moveTo(bounds.left, bounds.bottom)
            lineTo(bounds.right, bounds.bottom)
        }

        // Only a third series recolours the line. With fewer series the colour from the last call,
        // or from init, stays.
        if (data.size >= 3) {
            val colour = colorFor(data[2].style, 0)
            linePaint.color = Color.rgb(colour[0], colour[1], colour[2])
        }
    }

    private fun layoutLabels(data: List<ChartData>): Float {
        var height = 0f
        labels.clear()

        (0 until data.size - 1).forEach {
            height += addLabel(data[it], height)
        }

        return height
    }

    private fun updateMarkers(data: List<ChartData>) {
        if (data.size >= 3) {
            val peaks = data[2]
            val colour = colorFor(peaks.style, 0)

            // The outline uses alpha 200 and the fill alpha 128 of the same colour, so the nested
            // fills darken toward the corner.
            outlinePaint.color = Color.argb(200, colour[0], colour[1], colour[2])
            fillPaint.color = Color.argb(128, colour[0], colour[1], colour[2])

            peaks.samples.maxOrNull()?.let { max ->
                val maxRadius = bounds.width().coerceAtMost(bounds.height())
                val cx = bounds.left
                val cy = bounds.bottom

                // Rings around the bottom-left corner, one more for each step of the value
                var index = 0
                markers.forEach {
                    it.reset()
                    // Ring i is drawn when i is at most the peak, with radius i quarters of the
                    // shorter side. A peak of 2.5 draws rings 0, 1 and 2 at 0, 0.25 and 0.5 of it;
                    // a peak of 4 or more draws all five.
                    if (index.toFloat() <= max) {
                        val r = index.toFloat() * maxRadius / 4

                        it.addCircle(cx, cy, r, Path.Direction.CW)
                    }
                    index++
                }
            }

            peaks.legend?.let {
                // Here height is a 2dp spacing unit, doubled into a 4dp gap from the right edge
                // and below the text baseline.
                val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
                // This local bounds shadows the view's: this.bounds is the chart area and bounds
                // is the measured text box.
                val bounds = Rect().also { r ->
                    labelPaint.getTextBounds(it, 0, it.length, r)
                }
                labels.add(
                    ChartText(
                        text = it,
                        x = this.bounds.right - bounds.width() - height * 2,
                        y = this.bounds.bottom - height * 2,
                        color = ChartData.colors[3].let { c -> Color.rgb(c[0], c[1], c[2]) }
                    )
                )
            }
        } else {
            // Without a third series every ring is emptied, so nothing from earlier data is drawn.
            markers.forEach { it.reset() }
        }
    }

    /**
     * Places a legend right-aligned 4dp from the right edge, with its baseline at bounds.top plus
     * the given offset. It returns the text height plus 2dp so the caller can stack the next
     * label; a series without a legend returns 0.
     */
    private fun addLabel(data: ChartData, height: Float): Float {
        return data.legend?.let {
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
            val bounds = Rect().also { r ->
                labelPaint.getTextBounds(it, 0, it.length, r)
            }
            labels.add(ChartText(
                text = it,
                x = this@SignalChartView.bounds.right - bounds.width() - padding * 2,
                y = this@SignalChartView.bounds.top + height,
                color = ChartData.colors[3].let { c -> Color.rgb(c[0], c[1], c[2]) }
            ))
            bounds.height() + padding
        } ?: 0f
    }
}
