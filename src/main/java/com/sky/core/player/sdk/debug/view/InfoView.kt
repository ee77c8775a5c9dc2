/*
 * Base for the debug panels: subclasses fill a fixed-size array of text rows, and this class
 * positions them, sizes itself to fit and draws them. onFinishInflate allocates the rows from
 * getEntryCount and has the subclass reset them, so rows must not be touched before inflation
 * finishes. Each change is followed by layoutText. It rebuilds the positioned text items and
 * records a minimum size for onMeasure, then either redraws or requests a new layout. saveState
 * and restoreState carry the rows across through a parcelable SavedState.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.AbsSavedState
import android.view.View
import com.sky.core.player.sdk.debug.DebugEventListener
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Base view for displaying debug information
 */
abstract class InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int=0) :
    View(context, attrs, defStyleAttr, defStyleRes), DebugEventListener {

    companion object {
        private val textRgb = intArrayOf(0x79, 0x7D, 0x7F)

        private class SavedState : View.BaseSavedState {

            constructor(parcelIn: Parcel) : super(parcelIn) {
                this.textData = ArrayList<String?>().apply {
                    parcelIn.readList(this, SavedState::class.java.classLoader)
                }
            }

            constructor(state: Parcelable) : super(state)

            // The Parcel constructor fills this. The other constructor leaves it unset until
            // saveState assigns it, and reading it before then throws IllegalStateException.
            var textData: ArrayList<String?> by Delegates.notNull()

            override fun writeToParcel(parcelOut: Parcel, flags: Int) {
                super.writeToParcel(parcelOut, flags)
                parcelOut.writeList(textData.toList())
            }

            // This is used to regenerate the object.
            // All Parcelables must have a CREATOR that implements these two methods
            companion object CREATOR : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcelIn: Parcel): SavedState {
                    return SavedState(parcelIn)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Fields

    private var minWidth = 0f
    private var minHeight = 0f

    private val textItems: MutableList<TextData> = mutableListOf()
    /**
     * Sized by getEntryCount in onFinishInflate, and reading it before then throws
     * IllegalStateException. Null rows are left out of the layout.
     */
    protected var entries: Array<String?> by Delegates.notNull()

    // Construction

    /**
     * Create a new instance of [InfoView]
     */
    init {
        isSaveEnabled = true
    }

    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
        it.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
        it.isFakeBoldText = true
        it.color = Color.rgb(textRgb[0], textRgb[1], textRgb[2])
    }
    private val valuePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
        it.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        it.isFakeBoldText = true
        it.color = Color.rgb(textRgb[0], textRgb[1], textRgb[2])
    }

    fun saveState(): Parcelable {
        val state = SavedState(BaseSavedState(AbsSavedState.EMPTY_STATE))
        // Copies every row, nulls included, so indices line up on restore.
        state.textData = ArrayList<String?>().apply { addAll(entries) }
        return state
    }

    fun restoreState(statedIn: Parcelable?) {
        // A null or non-SavedState argument fails this cast. Rows are copied back by index, so the
        // saved list must not be longer than entries.
        val savedState = statedIn as SavedState

        savedState.textData.forEachIndexed { i, value -> entries[i] = value }
        // Lets a subclass rewrite restored rows that describe live state, such as the screen size,
        // before layout.
        refreshEntries()
        layoutText()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        entries = arrayOfNulls(getEntryCount())
        resetEntries()
        layoutText()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val width = when (widthSpecMode) {
            // AT_MOST takes the smaller of the limit and the text size, EXACTLY takes the limit,
            // and UNSPECIFIED takes the text size. For example, AT_MOST 500 with minWidth 120.7
            // gives 120, because toInt truncates.
            MeasureSpec.AT_MOST -> min(widthSpecSize, minWidth.toInt())
            MeasureSpec.EXACTLY -> widthSpecSize
            else -> minWidth.toInt()
        }
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val height = when (heightSpecMode) {
            MeasureSpec.AT_MOST -> min(heightSpecSize, minHeight.toInt())
            MeasureSpec.EXACTLY -> heightSpecSize
            else -> minHeight.toInt()
        }

        setMeasuredDimension(
            width,
            height
        )
    }

    open fun refreshEntries() {}

    // Methods

    abstract fun getEntryCount(): Int

    abstract fun getTitle(): String

    abstract fun resetEntries()

    protected fun layoutText() {
        textItems.clear()

        var maxWidth = 0f
        // Each row's y is a baseline, reached by moving top down by that row's own text height
        // plus a gap. With paddingTop 0, a title 12 px high and one row 10 px high, the title
        // baseline is 4+12+4 = 20 and the row baseline is 20+10+8 = 38.
        val left = paddingStart + 4f
        var top = paddingTop + 4f

        val text = getTitle()
        val textBounds = measureText(
            text,
            titlePaint
        )
        top += textBounds.height() + 4
        maxWidth = max(maxWidth, textBounds.width() + left + 0)
        textItems.add(
            TextData(
                text,
                left,
                top,
                titlePaint
            )
        )

        // Unset entries are skipped
        entries.filterNotNull().forEach { item ->
            val textBounds = measureText(
                item,
                valuePaint
            )
            top += textBounds.height() + 8
            maxWidth = max(maxWidth, textBounds.width() + left + 4)
            textItems.add(
                TextData(
                    item,
                    left,
                    top,
                    valuePaint
                )
            )
        }

        // Adds the right and bottom margins, so the example above ends with a height of 46 plus
        // paddingBottom.
        maxWidth += 4 + paddingEnd
        top += 8 + paddingBottom

        // This compares floats exactly. An unchanged size only needs a redraw, while any change
        // asks the parent to measure again so that onMeasure sees the new minimum.
        if (maxWidth == minWidth && top == minHeight) {
            postInvalidate()
        } else {
            minWidth = maxWidth
            minHeight = top
            requestLayout()
        }
    }

    override fun onDraw(canvas: Canvas) {
        textItems.forEach { textData ->
            canvas.drawText(textData.text, textData.x, textData.y, textData.paint)
        }
    }

    /**
     * The bounds are the tight integer box of the glyphs, not the font's line height, so row
     * spacing varies with the characters shown.
     */
    private fun measureText(text: String, paint: TextPaint) : Rect {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds
    }

}
