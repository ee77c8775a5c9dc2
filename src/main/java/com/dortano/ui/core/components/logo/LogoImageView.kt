package com.dortano.ui.core.components.logo

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.util.extensions.toPixels
import logo.LogoSize

/**
 * [LogoImageView] renders content that is logo/brand related. It has custom sizing via [size].
 */
@Instrumented
public class LogoImageView
constructor(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * The size of the icon
     */
    public var size: LogoSize = LogoSize.M
        set(value) {
            field = value
            // onMeasure reads size, so a new value only changes the view's dimensions after this
            // relayout.
            requestLayout()
        }

    init {
        initAttributes(context, attrs, 0)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        adjustViewBounds = false

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.LogoImageView, defStyleAttr, 0)
        // The XML value is an index into LogoSize.values(), so reordering the enum entries changes
        // which size each layout gets. When the attribute is absent, the index of the current
        // size, M, is used.
        size = LogoSize.values()[typedArray.getInt(StyleableIds.LogoImageView_size, size.ordinal)]
        scaleType = ImageView.ScaleType.values()[typedArray.getInt(StyleableIds.LogoImageView_scaleType, ImageView.ScaleType.FIT_CENTER.ordinal)]

        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measured size comes only from the logo size, not from the measure specs
        setMeasuredDimension(size.width().toPixels(context), size.height().toPixels(context))
    }
}
