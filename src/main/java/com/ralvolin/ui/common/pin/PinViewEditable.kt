/*
 * Shows a row of single-character, masked PIN boxes that the caller fills in code rather than by
 * keyboard, since input type is `TYPE_NULL` and the cursor is hidden. `setupDigits` must run
 * first: it rebuilds the views and `pinItems`, which every other method indexes. Callers then
 * write characters with the 1-based `setDigit` and read them back joined by `getUserEnteredPin`.
 * The remaining methods only restyle the boxes: outline the active box, or switch the text colour
 * between normal and error.
 */
package com.ralvolin.ui.common.pin

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.sky.online.R
import org.koin.core.component.KoinComponent

class PinViewEditable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val inflater = LayoutInflater.from(context)

    private val pinItems = arrayListOf<PinItem>()

    private val digitLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        val margin = resources.getDimensionPixelSize(R.dimen.pin_digit_margin)
        setMargins(margin, margin, margin, margin)
    }

    /**
     * Clears the previous boxes first. For example, itemCount 4 with "12" fills the first two
     * boxes and leaves two empty.
     */
    fun setupDigits(itemCount: Int, currentFullPinText: String) {
        removeAllViews()
        pinItems.clear()

        for (i in 0 until itemCount) {
            // Inflated with no parent, so the layout params are set explicitly below.
            val pinItem = PinItem(i, inflater.inflate(R.layout.change_pin_digit, null) as EditText).apply {
                editText.apply {
                    isCursorVisible = false
                    inputType = InputType.TYPE_NULL
                    transformationMethod = PasswordMask
                    // Limits each box to one character, including text set in code.
                    filters = arrayOf(InputFilter.LengthFilter(1))
                    // One `LayoutParams` instance is shared by every box.
                    layoutParams = digitLayoutParams
                    if (!currentFullPinText.isNullOrEmpty() && i < currentFullPinText.length) {
                        setText(currentFullPinText[i].toString())
                    }
                }
            }
            pinItems.add(pinItem)
            addView(pinItem.editText)
        }
    }

    /**
     * The background must be a `GradientDrawable`. `mutate` keeps the stroke change from reaching
     * other views that share the drawable's state. The stroke width is given in pixels.
     */
    private fun setBorderColor(text: EditText, color: Int) {
        val stroke = 2

        val background = (text.background as GradientDrawable)
        background.mutate()
        background.setStroke(stroke, color)
    }

    /**
     * Positions are 1-based: `setDigit(1, "5")` writes box 0, and 0 or negative positions also
     * write box 0. Positions above the box count are outside `pinItems`.
     */
    fun setDigit(position: Int, newChar: String) {
        val digitToSet = if (position - 1 < 0) {
            0
        } else {
            position - 1
        }
        pinItems[digitToSet].editText.setText(newChar)
    }

    /**
     * Empty boxes contribute nothing, so boxes "1", "" and "3" give "13".
     */
    fun getUserEnteredPin(): String {
        val pinBuilder = StringBuilder()
        pinItems.forEach {
            pinBuilder.append(it.editText.text.toString())
        }

        val userPin = pinBuilder.toString()
        if (userPin.isNullOrEmpty()) {
            return ""
        }
        return userPin
    }

    fun resetBorders() {
        pinItems.forEach {
            setBorderColor(it.editText, Color.TRANSPARENT)
        }
    }

    /**
     * Outlines the last filled box, or the first box when nothing is entered. For example, two
     * entered characters outline index 1. This needs at least one box.
     */
    fun highlightActiveDigit() {
        val userPin = getUserEnteredPin()

        resetBorders()

        if (userPin.isEmpty()) {
            setBorderColor(pinItems[0].editText, ContextCompat.getColor(context, R.color.neutral_tint_100))
        } else {
            setBorderColor(pinItems[userPin.length - 1].editText, ContextCompat.getColor(context, R.color.neutral_tint_100))
        }
    }

    fun resetTextColors() {
        pinItems.forEach {
            it.editText.setTextColor(ContextCompat.getColor(context, R.color.neutral_tint_100))
        }
    }

    /**
     * Only the text colour changes; `resetTextColors` restores it.
     */
    fun showErrorState() {
        pinItems.forEach {
            it.editText.setTextColor(ContextCompat.getColor(context, R.color.nowtv_red))
        }
    }

    /**
     * Wraps the standard password transformation, then swaps the mask character.
     */
    private object PasswordMask : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            val transformation = super.getTransformation(source, view)
            return MaskedText(transformation)
        }
    }

    /**
     * Every other `CharSequence` member, such as `length`, is delegated unchanged. Only `get`
     * replaces each `DOT_CHAR` with `BULLET_CHAR`.
     */
    private class MaskedText(private val transformation: CharSequence) : CharSequence by transformation {
        override fun get(index: Int): Char = when {
            transformation[index] == DOT_CHAR -> BULLET_CHAR
            else -> transformation[index]
        }

        companion object {
            private const val DOT_CHAR = '\u2022'
            private const val BULLET_CHAR = '\u25CF'
        }
    }

    private data class PinItem(val posId: Int, val editText: EditText) {
        override fun toString() = "PinItem(posId=$posId, editText=$editText)"
    }
}
