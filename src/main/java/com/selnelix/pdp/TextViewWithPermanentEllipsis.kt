/*
 * Shows text that always ends with an ellipsis, optionally followed by a colored, underlined
 * label. Each setText first hands the raw text to the base view, then posts a second pass that
 * reads the view's width. That pass reserves room for the ellipsis string and cuts the text at the
 * end if it would overflow, putting the styled ellipsis at the cut. Text that fits gets the styled
 * ellipsis appended instead. Color and label are read during that pass, so changes apply from the
 * next setText.
 */
package com.selnelix.pdp

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class TextViewWithPermanentEllipsis @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var ellipsisText: String = DEFAULT_ELLIPSIS
    private var ellipsisColor: Int = textColors.defaultColor

    private fun insertEllipsis(truncatedText: CharSequence, ellipsisSpannable: SpannableString): SpannableStringBuilder {
        // Only the first '…' is replaced; if there is none, the truncated text comes back without
        // the styled ellipsis.
        val index = truncatedText.indexOf(ELLIPSIS_CHARACTER)
        return if (index < 0) {
            SpannableStringBuilder(truncatedText)
        } else {
            SpannableStringBuilder()
                .append(truncatedText)
                .replace(index, index + 1, ellipsisSpannable)
        }
    }

    private fun applyEllipsizedText(newText: CharSequence?, bufferType: TextView.BufferType?) {
        if (newText == null) return
        val textToEllipsize = newText.toString()
        val availableWidth = width - paint.measureText(ellipsisText)

        val builder = if (paint.measureText(textToEllipsize) > availableWidth) {
            // With preserveLength true the result keeps the input's length, and the inserted '…'
            // marks where the cut happened.
            val truncatedText = TextUtils.ellipsize(textToEllipsize, paint, availableWidth, TextUtils.TruncateAt.END, true, null)
            insertEllipsis(truncatedText, ellipsisSpannable)
        } else {
            SpannableStringBuilder(newText).append(ellipsisSpannable)
        }

        // Calls the base setText directly so the override does not post another pass and loop
        // forever.
        super.setText(builder, bufferType)
    }

    private val ellipsisSpannable: SpannableString
        get() {
            val ellipsisString = SpannableString(ellipsisText)
            // The +2 skips the '…' and the space that setEllipsisText puts before the label. For
            // the label "more", the text is "… more" and the style covers 2 to 6. The default "…"
            // gives 2 > 1, so it gets no span.
            val underlinedTextStartIndex = ellipsisString.indexOf(ELLIPSIS_CHARACTER) + 2

            if (underlinedTextStartIndex <= ellipsisString.length) {
                ellipsisString.setSpan(ForegroundColorSpan(ellipsisColor), underlinedTextStartIndex, ellipsisString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ellipsisString.setSpan(UnderlineSpan(), underlinedTextStartIndex, ellipsisString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            return ellipsisString
        }

    fun setEllipsisColor(@ColorInt color: Int) {
        ellipsisColor = color
    }

    fun setEllipsisText(text: String) {
        ellipsisText = "$DEFAULT_ELLIPSIS $text"
    }

    override fun setText(newText: CharSequence?, bufferType: TextView.BufferType?) {
        super.setText(newText, bufferType)
        post { applyEllipsizedText(newText, bufferType) }
    }

    companion object {
        private const val DEFAULT_ELLIPSIS = "…"
        private const val ELLIPSIS_CHARACTER = '…'
    }
}
