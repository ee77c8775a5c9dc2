/*
 * Registers the animated loading view manager with React Native; it supplies no native modules and
 * exactly one view manager.
 */
package com.selnelix.react.packages

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.selnelix.react.components.AnimatedLoadingManager

class AnimatedLoadingPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = ArrayList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        // Type arguments are erased at runtime, so the filter only checks for ViewManager; it
        // mainly gives the list its declared element type.
        return listOf(AnimatedLoadingManager()).filterIsInstance<ViewManager<View, ReactShadowNode<*>>>().toMutableList()
    }
}
