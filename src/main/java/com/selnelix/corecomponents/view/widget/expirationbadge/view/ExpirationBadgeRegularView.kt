package com.selnelix.corecomponents.view.widget.expirationbadge.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.selnelix.corecomponents.ResourceIds

class ExpirationBadgeRegularView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExpirationBadgeView(context, attrs, defStyleAttr) {

    init {
        // Inflates into this view during construction, so days_left exists before any presenter
        // call.
        ConstraintLayout.inflate(context, ResourceIds.LayoutIds.expiration_badge, this)
    }
}
