/*
 * A Jetpack App Startup initializer that runs after the dependency graph exists. It enables
 * Crashlytics, loads the Adobe config, then stores a new AnalyticsHolder on the application.
 */
package com.selnelix.app_init

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.NowTVApp
import com.selnelix.analytics.CrashlyticsLogger
import com.selnelix.analytics.loadConfig
import com.selnelix.services.AnalyticsHolder

class AnalyticsInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        // The cast requires the application class to be NowTVApp; any other application object
        // throws ClassCastException.
        val applicationContext = context.applicationContext as NowTVApp
        initCrashlytics()
        initAdobeAnalytics(applicationContext)
        // The holder is set last, after both analytics SDKs have been configured.
        applicationContext.setAnalyticsHolder(AnalyticsHolder())
    }

    fun initCrashlytics() {
        CrashlyticsLogger.enableCrashlytics()
    }

    fun initAdobeAnalytics(context: Context) {
        loadConfig(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java
    )
}
