/*
 * Registers this app's native modules with React Native. It supplies no view managers and creates
 * a new HomepageModule bound to the given context on each call to createNativeModules.
 */
package com.bratevel.data.react.modules.packages

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.bratevel.data.react.modules.homepage.HomepageModule

/**
 * List for registering react native modules
 */
class ReactModulePackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules = mutableListOf<NativeModule>()
        // A native module is reachable from JavaScript only if it is added to this list.
        modules.add(HomepageModule(reactContext))
        return modules
    }

}
