/*
 * Lets JavaScript send a message over the current cast session. sendMessage moves to the UI thread
 * and forwards the message only when an activity, a cast manager and a session all exist;
 * otherwise it does nothing.
 */
package com.selnelix.react.rnModule

import android.app.Activity
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.selnelix.cast.CastHelper
import com.selnelix.cast.CastManager
import com.selnelix.react.util.ModuleNameResolver

/**
 * Allows Javascript code to take authority of Chromecast API.
 * For example, javascript module is able to send message thought chromecast session.
 */
@ReactModule(name = "RNChromecast")
class RNChromecastModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Looked up from the application context on every access rather than cached.
     */
    val jSModule: JSChromecastModule
        get() = reactApplicationContext.getJSModule(JSChromecastModule::class.java)

    override fun getName(): String = ModuleNameResolver.resolve(RNChromecastModule::class.java)

    @ReactMethod
    fun sendMessage(message: String) {
        val activity: Activity? = currentActivity
        if (activity != null) {
            // React methods run off the main thread, so the cast lookup and send are posted to the
            // activity's UI thread.
            activity.runOnUiThread {
                val castManager = CastManager.getInstance(activity)
                // send message
                val session = castManager?.currentSession
                if (session != null) {
                    CastHelper.sendMessage(session, message)
                }
            }
        }
    }

    interface JSChromecastModule : JavaScriptModule
}
