/*
 * MaterialToolbar whose title comes from a Localiser. At construction the title is built from the
 * layout attributes, skipped in editor preview. Code can later replace it by passing a label array
 * resource and format values.
 */
package com.ralvolin.ui.common.localised

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import com.google.android.material.appbar.MaterialToolbar
import ms.a_2

@Suppress("ViewConstructor")
@SuppressLint("AppCompatCustomView")
class LocalisedMaterialToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialToolbar(context, attrs, defStyleAttr), a_2 {

    private val localiser = Localiser()

    init {
        if (!isInEditMode) {
            title = localise(context, attrs, resources)
        }
    }

    fun localise(ctx: Context, attrs: AttributeSet?, resources: Resources): String {
        return localiser.localise(ctx, attrs, resources)
    }

    fun localiseFormat(resources: Resources, labelArrayResId: Int, vararg values: Any?): String {
        return localiser.localiseFormat(resources, labelArrayResId, *values)
    }

    /**
     * Overwrites any title set at construction; values are forwarded as a spread vararg, so they
     * reach the formatter as separate arguments.
     */
    fun setLocalisedTitle(labelArrayResId: Int, vararg values: Any?) {
        title = localiseFormat(resources, labelArrayResId, *values)
    }
}
