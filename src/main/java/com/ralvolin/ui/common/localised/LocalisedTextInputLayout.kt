/*
 * TextInputLayout whose hint is set once at construction from a Localiser reading its layout
 * attributes. In the layout editor preview the hint stays as declared.
 */
package com.ralvolin.ui.common.localised

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout
import ms.a_2

@Suppress("ViewConstructor")
class LocalisedTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextInputLayout(context, attrs, defStyleAttr), a_2 {

    private val localiser = Localiser()

    init {
        if (!isInEditMode) {
            hint = localise(context, attrs, resources)
        }
    }

    fun localise(ctx: Context, attrs: AttributeSet?, resources: Resources): String {
        return localiser.localise(ctx, attrs, resources)
    }
}
