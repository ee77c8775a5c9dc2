/*
 * Counts activities that have started but not yet stopped, across the whole application, and
 * reports foreground and background changes to AppLaunchMeasurementManager. Calling startTracking
 * registers a lifecycle callback whose activeCount is its only state. The first start reports
 * foreground, and the stop that brings the count back to zero reports background.
 */
package com.sky.core.player.sdk.addon.nielsen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.nielsen.app.sdk.AppLaunchMeasurementManager

class ActivityLifecycleTracker(val application: Application) {
    fun startTracking() {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var activeCount = 0
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }
            override fun onActivityDestroyed(activity: Activity) {
            }
            override fun onActivityPaused(activity: Activity) {
            }
            override fun onActivityResumed(activity: Activity) {
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }
            override fun onActivityStarted(activity: Activity) {
                // Only a change from 0 to 1 reports foreground. Android starts the next activity
                // before it stops the previous one, so moving between screens goes 1, 2, 1 and
                // reports nothing.
                if (activeCount == 0) {
                    AppLaunchMeasurementManager.appInForeground(application.applicationContext)
                    Log.d("NielsenDetectionUtil", "App running in foreground")
                }
                activeCount++
            }
            override fun onActivityStopped(activity: Activity) {
                activeCount--
                activeCount.takeIf { it == 0 }?.let {
                    AppLaunchMeasurementManager.appInBackground(application.applicationContext)
                    Log.d("NielsenDetectionUtil", "App going to background")
                }
            }
        })
    }
}
