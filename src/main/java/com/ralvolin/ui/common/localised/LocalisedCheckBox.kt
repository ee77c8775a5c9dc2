/*
 * CheckBox whose label is set once at construction from the string a Localiser builds from its
 * layout attributes. In the layout editor preview the label is left untouched.
 */
package com.ralvolin.ui.common.localised

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.CheckBox
import ms.a_2

@Suppress("ViewConstructor")
@SuppressLint("AppCompatCustomView")
class LocalisedCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CheckBox(context, attrs, defStyleAttr), a_2 {

    private val localiser = Localiser()

    init {
        if (!isInEditMode) {
            text = localise(context, attrs, resources)
        }
    }

    fun localise(ctx: Context, attrs: AttributeSet?, resources: Resources): String {
        return localiser.localise(ctx, attrs, resources)
    }
}
