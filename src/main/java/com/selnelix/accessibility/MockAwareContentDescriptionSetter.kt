/*
 * Sets the view's content description only when built with mockBuild true; otherwise the call does
 * nothing.
 */
package com.selnelix.accessibility

import android.view.View

open class MockAwareContentDescriptionSetter(private val mockBuild: Boolean) :
    ContentDescriptionSetter {
    override fun setContentDescription(view: View, description: String) {
        if (mockBuild) {
            view.contentDescription = description
        }
    }
}
