/*
 * Plants the Crashlytics Timber tree when start() runs, so later Timber log calls also reach crash
 * reporting.
 */
package com.selnelix.app_init

import com.selnelix.analytics.CrashlyticsLogger
import timber.log.Timber

/**
 * Plants the crash reporting log tree
 */
class AnalyticsStartupTask : StartupTask {
    override fun start() {
        initAnalytics()
    }

    private fun initAnalytics() {
        Timber.plant(CrashlyticsLogger.CrashlyticsTree())
    }
}
