package com.selnelix.accessibility

import android.view.View

/**
 * Callers set descriptions through this without knowing whether the build applies them.
 */
interface ContentDescriptionSetter {
    /**
     * Sets the content description of the given view, where the implementation allows it.
     */
    fun setContentDescription(view: View, description: String)
}
