/*
 * Gives callers the native modules of the app's React instance and starts the React context in the
 * background when none exists. The instance manager is fetched from the app lazily, on first use.
 * getNativeModule primes the instance first. It then returns null while there is no current
 * context or its catalyst instance is not yet active, so callers must treat null as not ready yet.
 */
package com.bratevel.data.react.modules

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.NativeModule
import com.selnelix.NowTVApp
import timber.log.Timber

class ReactModuleProvider(
    private val app: NowTVApp
) {

    /**
     * The lazy delegate defers app.getReactInstanceManager until the first prime or lookup.
     */
    private val instanceManager: ReactInstanceManager by lazy { app.getReactInstanceManager() }

    /**
     * Starts background context creation only when there is no context with an active catalyst
     * instance, and creation has not already begun.
     */
    fun primeCatalystInstance() {
        Timber.d("primeCatalystInstanceIfNeeded()")

        val reactContext = reactInstanceManager.currentReactContext
        // Returning early here keeps createReactContextInBackground from running again while a
        // live context exists or one is already being built.
        if (reactContext?.hasActiveCatalystInstance() == true ||
            reactInstanceManager.hasStartedCreatingInitialContext()
        ) return
        reactInstanceManager.createReactContextInBackground()
    }

    fun <T : NativeModule?> getNativeModule(c: Class<T>): T? {
        primeCatalystInstance()
        val reactContext = reactInstanceManager.currentReactContext
        if (reactContext == null) {
            Timber.w("reactContext is null!")
            return null
        }
        primeCatalystInstance()
        return if (reactContext.hasActiveCatalystInstance()) {
            reactContext.getNativeModule(c)
        } else {
            Timber.w("catalystInstance is not ready yet!")
            null
        }
    }

    private val reactInstanceManager
        get() = instanceManager
}
