package com.bratevel.data.react.modules

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.NativeModule
import com.selnelix.NowTVApp
import d.a.a_2

class ReactModuleProvider(
    private val app: NowTVApp
) {

    /**
     * Lazy, so the app's instance manager is fetched on first use, not at construction.
     */
    private val instanceManager: ReactInstanceManager by lazy { app.getReactInstanceManager() }

    /**
     * Starts background context creation only when a context exists, has no active catalyst
     * instance, and creation has not already begun.
     */
    fun primeCatalystInstance() {
        a_2.b("primeCatalystInstanceIfNeeded()")

        val reactContext = reactInstanceManager.currentReactContext
        if (reactContext == null ||
            reactContext.hasActiveCatalystInstance() ||
            reactInstanceManager.hasStartedCreatingInitialContext()
        ) return
        reactInstanceManager.createReactContextInBackground()
    }

    /**
     * Returns null rather than waiting while the context is missing or not ready, so callers must
     * try again later.
     */
    fun <T : NativeModule?> getNativeModule(c: Class<T>): T? {
        primeCatalystInstance()
        val reactContext = reactInstanceManager.currentReactContext
        if (reactContext == null) {
            a_2.d("reactContext is null!")
            return null
        }
        primeCatalystInstance()
        return if (reactContext.hasActiveCatalystInstance()) {
            reactContext.getNativeModule(c)
        } else {
            a_2.d("catalystInstance is not ready yet!")
            null
        }
    }

    private val reactInstanceManager
        get() = instanceManager
}
