/*
 * Registers the account native module with React Native, returning a new one-element module list
 * on each call and no view managers.
 */
package com.selnelix.react.packages

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.selnelix.react.rnModule.RNMyAccountModule
import java.util.Arrays

class RNMyAccountPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()
        modules.add(RNMyAccountModule(reactContext))
        return modules
    }

    /**
     * Arrays.asList with no arguments yields an empty fixed-size list, so no view manager can be
     * added to it.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = Arrays.asList()
}
