/*
 * Inflates the button layout into itself and, once during construction, sets the label and
 * optionally the background from XML attributes; setText changes the label later.
 */
package com.ralvolin.ui.ipn

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.runtime.internal.StabilityInferred
import databinding.IpnButtonBinding
import de.sky.online.R
import styles.Styleables

@StabilityInferred(parameters = 0)
public class IPNButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Declared before init so binding exists when attributes are applied; attachToRoot true adds
     * the inflated views as children of this view.
     */
    private val binding: IpnButtonBinding =
        IpnButtonBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true,
        )

    init {

        val styleAttrs =
            context.theme.obtainStyledAttributes(attrs, Styleables.IPNStyle, 0, 0)

        try {
            setTextFromLayout(styleAttrs)
            applyStyle(styleAttrs)
        } finally {
            styleAttrs.recycle()
        }
    }

    private fun applyStyle(styleAttrs: TypedArray) {
        // Index 0 defaults to false, so the layout's own background stays unless the flag is set.
        styleAttrs.getBoolean(0, false).apply {
            if (this) binding.buttonBackground.setBackgroundResource(R.drawable.ipn_secondary_btn_background)
        }
    }

    private fun setTextFromLayout(styleAttrs: TypedArray) {
        styleAttrs.getString(1)?.let(::setText)
    }

    fun setText(txt: String) {
        binding.buttonText.text = txt
    }
}
