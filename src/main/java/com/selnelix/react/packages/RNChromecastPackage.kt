/*
 * Registers the Chromecast native module with React Native, creating one module bound to the given
 * application context and supplying no view managers.
 */
package com.selnelix.react.packages

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.selnelix.react.rnModule.RNChromecastModule

class RNChromecastPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RNChromecastModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        // A new empty mutable list is returned on each call.
        return ArrayList()
    }
}
