/*
 * A badge variant that inflates the regular badge layout into itself on construction, so the
 * inherited methods find days_left in that layout.
 */
package com.selnelix.corecomponents.view.widget.expirationbadge.view

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ExpirationBadgeRegularView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExpirationBadgeView(context, attrs, defStyleAttr) {

    init {
        ConstraintLayout.inflate(context, R.layout.expiration_badge, this)
    }
}
