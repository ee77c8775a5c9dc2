/*
 * Text view for a validation message, with text from a Localiser and a state-driven icon and
 * color. Construction sets the localised text and a small text size, then shows the UNVALIDATED
 * look. After that, callers switch state with setState and change the text either through a
 * localised format or directly.
 */
package com.ralvolin.ui.common.localised

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import de.sky.online.R
import ms.a_2
import zd.ValidationState

class LocalisedValidation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr), a_2 {

    private val localiser = Localiser()

    init {
        if (!isInEditMode) {
            text = localise(context, attrs, resources)
            // getDimension returns pixels, so dividing by density gives dp, which is applied as sp
            // so font scaling still acts; for example 36px at density 3 gives 12sp.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getDimension(R.dimen.common_text_small) / resources.displayMetrics.density)
            setState(ValidationState.UNVALIDATED)
        }
    }

    fun localise(ctx: Context, attrs: AttributeSet?, resources: Resources): String {
        return localiser.localise(ctx, attrs, resources)
    }

    fun localiseFormat(resources: Resources, labelArrayResId: Int, vararg values: Any?): String {
        return localiser.localiseFormat(resources, labelArrayResId, *values)
    }

    fun setLocalisedText(labelArrayResId: Int, vararg values: Any?) {
        setText(localiseFormat(resources, labelArrayResId, *values))
    }

    /**
     * Each state places one icon at the left and clears the other three sides (0 means no
     * drawable), then sets the matching text color.
     */
    fun setState(state: ValidationState) {
        when (state) {
            ValidationState.VALID -> {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_validation_valid, 0, 0, 0)
                setTextColor(resources.getColor(R.color.primary_200))
            }
            ValidationState.INVALID -> {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cross_validation_invalid, 0, 0, 0)
                setTextColor(resources.getColor(R.color.alert_error_text))
            }
            ValidationState.UNVALIDATED -> {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_validation_unvalidated, 0, 0, 0)
                setTextColor(resources.getColor(R.color.tertiary_500))
            }
        }
    }

    /**
     * Shows the string as given, without passing it through the Localiser.
     */
    fun setTextDirectly(text: String) {
        setText(text)
    }
}
