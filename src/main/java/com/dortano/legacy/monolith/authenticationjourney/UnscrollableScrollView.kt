package com.dortano.legacy.monolith.authenticationjourney

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * An extension of [ScrollView] that prevents the view from scrolling when touched.
 */
class UnscrollableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * Consumes every touch without calling super, so a drag never scrolls this view.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = true
}
