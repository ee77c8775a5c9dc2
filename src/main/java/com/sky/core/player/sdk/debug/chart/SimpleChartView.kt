/*
 * Draws each series as a line scaled between 0 and its max across the padded area, with optional
 * translucent fills down to the bottom edge. It also draws a baseline and coloured legend labels
 * stacked at the top left. Per-series paths and paints live in four parallel lists indexed by
 * series position; addSeries grows them, and they are cleared only for empty data. setData
 * recomputes bounds, then paths, then labels, and requests a redraw; onLayout replays the stored
 * data for a new size.
 */
package com.sky.core.player.sdk.debug.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class SimpleChartView @JvmOverloads constructor(
    context: Context,
    attrs:   AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ChartView(context, attrs, defStyleAttr, defStyleRes) {

    private val seriesPaths = mutableListOf<Path>()
    private val seriesPaints = mutableListOf<Paint>()
    /**
     * Null at positions whose series had fill off when first added. That choice stays even if the
     * series' style changes later.
     */
    private val fillPaths = mutableListOf<Path?>()
    private val fillPaints = mutableListOf<Paint?>()
    private val labels = mutableListOf<ChartText>()
    private val baseline = Path()
    private var currentData: List<ChartData> = emptyList()
    private val bounds = RectF()
    private var baselinePaint: Paint
    private var labelPaint: TextPaint

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        baselinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ChartData.colors[0].let { Color.rgb(it[0], it[1], it[2]) }
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
        }

        labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics)
            isFakeBoldText = true
            color = ChartData.colors[3].let { Color.rgb(it[0], it[1], it[2]) }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setData(currentData)
    }

    override fun setData(data: List<ChartData>) {
        updateBaseline(data)
        updateSeries(data)
        updateLabels(data)
        postInvalidate()
        currentData = data
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        seriesPaths.forEachIndexed { i, path ->
            if ((fillPaints[i] != null) && (fillPaths[i] != null)) {
                canvas.apply {
                    save()
                    // Keep the fill of this series out of the area of the next filled one
                    nextFillPath(i)?.let { clipOutside(this, it) }
                    drawPath(fillPaths[i]!!, fillPaints[i]!!)
                    restore()
                }
            }
            canvas.drawPath(seriesPaths[i], seriesPaints[i])

            // Each label carries its own colour, so the shared paint is recoloured before every
            // draw.
            labels.forEach {
                labelPaint.color = it.color
                canvas.drawText(it.text, it.x, it.y, labelPaint)
            }
        }

        canvas.drawPath(baseline, baselinePaint)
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

        // The baseline takes the colour of the last filled series. If no series is filled it keeps
        // its previous colour, and empty data resets it to the first palette entry.
        if (data.isNotEmpty()) {
            val item = data.findLast { it.style.fill }
            if (item != null) {
                val colour = colorFor(item.style, 0)
                baselinePaint.color = Color.rgb(colour[0], colour[1], colour[2])
            }
        } else {
            baselinePaint.color = ChartData.colors[0].let { Color.rgb(it[0], it[1], it[2]) }
        }
    }

    private fun updateSeries(data: List<ChartData>) {
        // apply returns the index range itself, so the loop below still visits every index. The
        // lists are cleared only when there are no series.
        data.indices.apply {
            if (isEmpty()) {
                seriesPaths.clear()
                seriesPaints.clear()
                fillPaths.clear()
                fillPaints.clear()
            }
        }.forEach {
            // Indices are visited in order, so reaching the list size means exactly one new series
            // is appended at that position.
            if (it >= seriesPaths.size) {
                addSeries(data[it].style)
            }
            val colours = colorFor(data[it].style, it)
            seriesPaints[it].color = Color.argb(200, colours[0], colours[1], colours[2])
            fillPaints[it]?.color = Color.argb(128, colours[0], colours[1], colours[2])

            buildPath(data[it], seriesPaths[it], fillPaths[it])
        }
    }

    private fun buildPath(data: ChartData, linePath: Path, fillPath: Path?) {
        // Spreads the samples evenly across the width. Five samples over 400px give a step of 100,
        // placing points at 0, 100, 200, 300 and 400px from the left.
        val step = bounds.width() / (data.samples.size - 1)
        var line = false

        linePath.apply {
            reset()
            data.samples.forEachIndexed { i, sample ->
                val x = bounds.left + i * step
                // A sample equal to max lands on the top edge and 0 on the bottom. With max 10 and
                // height 200, a sample of 5 sits 100px above the bottom.
                val y = bounds.bottom - bounds.height() * sample / data.max
                when {
                    ((i == 0) || !line) -> moveTo(x, y)
                    else -> lineTo(x, y)
                }
                // Leading -1 samples of an unfilled series are moved over, not drawn
                line = !((!line) && (!data.style.fill) && (sample == -1f))
            }

            // The fill copies the line and runs it down to the bottom-right and bottom-left
            // corners. Filling closes the shape back to the first point.
            if (data.style.fill && (fillPath != null)) {
                fillPath.set(this)
                fillPath.lineTo(bounds.right, bounds.bottom)
                fillPath.lineTo(bounds.left, bounds.bottom)
            }
        }
    }

    private fun updateLabels(data: List<ChartData>) {
        labels.clear()

        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        // Labels stack downward from the view's top rather than bounds.top. Each y is the text
        // baseline at the running height plus this label's height, with 2dp between labels.
        var height = 0f
        data.forEachIndexed { index, item ->
            item.legend?.let {
                val bounds = Rect().also { r ->
                    labelPaint.getTextBounds(it, 0, it.length, r)
                }
                val colour = colorFor(data[index].style, index)
                val color = Color.rgb(colour[0], colour[1], colour[2])
                labels.add(ChartText(
                    text = it,
                    x = this@SimpleChartView.bounds.left,
                    y = height + bounds.height(),
                    color = color
                ))
                height += (bounds.height() + padding)
            }
        }
    }

    private fun addSeries(style: ChartStyle) {
        seriesPaths.add(Path())
        seriesPaints.add(Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
        })
        if (style.fill) {
            fillPaths.add(Path())
            fillPaints.add(Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.style = Paint.Style.FILL
            })
        } else {
            fillPaths.add(null)
            fillPaints.add(null)
        }
    }

    /**
     * Returns the fill path of the first later series that has one, skipping unfilled series, or
     * null when none follows.
     */
    private fun nextFillPath(index: Int): Path? {
        for (next in index + 1 until fillPaths.size) {
            fillPaths[next]?.let { return it }
        }
        return null
    }

    private fun clipOutside(canvas: Canvas, path: Path) {
        // clipOutPath exists only from API 26, so older versions get the same clip from clipPath
        // with Region.Op.DIFFERENCE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
    }

}
