package com.selnelix.app_init

import com.selnelix.analytics.CrashlyticsLogger
import d.a.a_2

/**
 * Plants the crash reporting log tree
 */
class AnalyticsStartupTask : StartupTask {
    /**
     * Runs synchronously on the calling thread.
     */
    override fun start() {
        initAnalytics()
    }

    private fun initAnalytics() {
        a_2.a(CrashlyticsLogger.CrashlyticsTree())
    }
}
