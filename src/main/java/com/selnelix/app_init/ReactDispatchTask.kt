/*
 * Installs a CallbackDispatcher as the app's bridge handler, built when the Completable is
 * subscribed.
 */
package com.selnelix.app_init

import com.facebook.react.bridge.ReactContext
import com.selnelix.NowTVApp
import com.selnelix.react.CallbackDispatcher
import io.reactivex.Completable

/**
 * inits react dispatcher
 */
class ReactDispatchTask constructor(private val app: NowTVApp) {
    fun initReactDispatch(): Completable {
        return Completable.fromAction {
            val reactInstanceManager = app.getReactNativeHost().getReactInstanceManager()
            // The context is nullable when React has not created one yet, and it is passed on
            // unchecked.
            val reactContext: ReactContext? = reactInstanceManager.currentReactContext
            app.setBridgeHandler(CallbackDispatcher(reactContext))
        }
    }
}
