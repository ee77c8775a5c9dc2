/*
 * Registers the audio player native module with React Native, building one module for the given
 * context and supplying no view managers.
 */
package com.selnelix.react.packages

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.selnelix.react.rnModule.RNAudioPlayerModule
import java.util.Collections

class RNAudioPlayerPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RNAudioPlayerModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // An immutable empty list, so no view manager can be added to it later.
        return Collections.emptyList<ViewManager<*, *>>()
    }
}
