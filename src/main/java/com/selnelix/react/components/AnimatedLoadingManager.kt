/*
 * Exposes the AnimatedSpinner widget to React Native as a simple view manager, registered as
 * RNAnimatedLoadingView, with a new spinner built for each view instance.
 */
package com.selnelix.react.components

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.selnelix.view.widget.AnimatedSpinner

class AnimatedLoadingManager : SimpleViewManager<AnimatedSpinner>() {
    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): AnimatedSpinner =
        AnimatedSpinner(reactContext)

    companion object {
        private const val REACT_CLASS = "RNAnimatedLoadingView"
    }
}
