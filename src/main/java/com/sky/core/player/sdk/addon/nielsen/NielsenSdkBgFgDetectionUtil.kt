/*
 * Reports app foreground and background changes to the Nielsen AppLaunchMeasurementManager by
 * counting started activities. handleSdkLifecycleEvents registers a lifecycle callback. Foreground
 * is reported when the count goes from 0 to 1, and background when a stop brings it back to 0.
 */
package com.sky.core.player.sdk.addon.nielsen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.nielsen.app.sdk.AppLaunchMeasurementManager

class NielsenSdkBgFgDetectionUtil(val app: Application) {
    /**
     * Each call registers a separate callback with its own counter, and each of those callbacks
     * reports the transitions.
     */
    fun handleSdkLifecycleEvents() {
        app.registerActivityLifecycleCallbacks(object: Application.ActivityLifecycleCallbacks {

            // Number of started activities; the app is in the foreground while this is above zero
            var counter = 0

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                if(counter == 0) {
                    AppLaunchMeasurementManager.appInForeground(app.applicationContext)
                }
                counter++
            }

            override fun onActivityStopped(activity: Activity) {
                // When one activity opens another, Android starts B before stopping A. The count
                // goes 1 to 2 to 1, so no background event fires in between.
                counter--
                if(counter == 0) {
                    AppLaunchMeasurementManager.appInBackground(app.applicationContext)
                }

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

        })
    }
}
