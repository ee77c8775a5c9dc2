/*
 * A ConstraintLayout subclass with no extra behaviour; @JvmOverloads generates the one-, two- and
 * three-argument View constructors used by code and XML inflation.
 */
package com.selnelix.player.linear

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class LinearPlayerOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
