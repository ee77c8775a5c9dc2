/*
 * Read-only PIN display that shows an indeterminate spinner until `setPin` replaces it with one
 * `TextView` per digit. Both methods first remove all children, so callers can switch between
 * loading and showing a PIN in either order.
 */
package com.ralvolin.ui.common.pin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import de.sky.online.R
import org.koin.core.component.KoinComponent

class PinViewNonEditable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val inflater = LayoutInflater.from(context)

    private val digitLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        val margin = resources.getDimensionPixelSize(R.dimen.pin_digit_margin)
        setMargins(margin, margin, margin, margin)
    }

    /**
     * Skipped in the layout editor preview.
     */
    init {
        if (!isInEditMode) {
            showLoading()
        }
    }

    fun showLoading() {
        removeAllViews()

        val progressBar = ProgressBar(context).apply {
            isIndeterminate = true
        }
        addView(progressBar)
    }

    fun setPin(pin: CharSequence) {
        // Checked before anything is removed, so a rejected PIN throws `IllegalArgumentException`
        // and leaves the current content. An empty PIN passes and leaves the view empty.
        require(pin.all { it.isDigit() }) { "all PIN characters must be digits 0-9" }

        removeAllViews()
        for (posId in pin.indices) {
            val digit = pin[posId]
            // Inflated with no parent, so the shared `digitLayoutParams` are applied explicitly.
            inflater.inflate(R.layout.view_pin_digit, null).also {
                (it as TextView).apply {
                    text = digit.toString()
                    layoutParams = digitLayoutParams
                }
            }.also {
                addView(it)
            }
        }
    }
}
