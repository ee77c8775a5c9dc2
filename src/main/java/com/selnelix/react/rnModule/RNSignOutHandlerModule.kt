/*
 * Bridges forced sign-out requests from JavaScript to native listeners. JS calls signOutWithError
 * with a map. If shouldShowAlert is set, the message is emitted once through a SingleSubject to
 * subscribers of listenToForcedSignOutEvent. In every other case, the JS module's signOut is
 * called at once through onSignOutConfirmed.
 */
package com.selnelix.react.rnModule

import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import com.selnelix.react.util.ModuleNameResolver

@ReactModule(name = "RNSignOutHandler")
class RNSignOutHandlerModule(reactApplicationContext: ReactApplicationContext) :
    RNReactContextBaseJavaModule<RNSignOutHandlerModule.JSSignOutModule>(reactApplicationContext) {

    /**
     * A SingleSubject holds at most one value: the first message is replayed to every subscriber,
     * including late ones, and later onSuccess calls have no effect.
     */
    private val forcedSignOutEmitter: SingleSubject<String> = SingleSubject.create<String>()

    private fun showSignOutPopup(errorAlertMap: Map<String, Any?>) {
        val shouldShowAlert = errorAlertMap[SHOULD_SHOW_ALERT_KEY] as Boolean
        if (shouldShowAlert) {

            // A missing or non-String message, or an emitter that has already emitted, falls back
            // to signing out at once without the popup.
            try {
                val message = errorAlertMap[MESSAGE_KEY] as String

                if (forcedSignOutEmitter.hasValue()) {
                    onSignOutConfirmed()
                } else {
                    // The JS signOut is not called in this branch. Sign-out completes only when
                    // something later calls onSignOutConfirmed.
                    forcedSignOutEmitter.onSuccess(
                        message
                    )
                }
            } catch (e: Exception) {
                onSignOutConfirmed()
            }
        } else {
            onSignOutConfirmed()
        }
    }

    override fun getName(): String {
        return ModuleNameResolver.resolve(RNSignOutHandlerModule::class.java)
    }

    /**
     * Returned as a Single, so callers can subscribe but cannot emit. A subscriber that arrives
     * after the first emission still receives that message.
     */
    fun listenToForcedSignOutEvent(): Single<String> {
        return forcedSignOutEmitter
    }

    /**
     * Finishes the sign-out by calling signOut on the JS side. Every branch of showSignOutPopup
     * that does not emit calls this.
     */
    fun onSignOutConfirmed() {
        getJSModule().signOut()
    }

    @ReactMethod
    fun signOutWithError(readableMap: ReadableMap) {
        // toHashMap turns bridge values into plain Kotlin values, so shouldShowAlert must arrive
        // from JS as a boolean for the cast in showSignOutPopup.
        val errorAlertMap = readableMap.toHashMap()
        showSignOutPopup(errorAlertMap)
    }

    @ReactMethod
    fun signOutFailedWithError(readableMap: ReadableMap) {
    }

    override fun getJSModule(): JSSignOutModule {
        return reactApplicationContext.getJSModule(JSSignOutModule::class.java)
    }

    interface JSSignOutModule : JavaScriptModule {
        fun signOut()
    }

    companion object {
        /**
         * These keys must match the property names in the map that JS sends.
         */
        const val SHOULD_SHOW_ALERT_KEY = "shouldShowAlert"
        const val MESSAGE_KEY = "message"
    }
}
