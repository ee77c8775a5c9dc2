/*
 * Runs once the dependency graph is built. create() makes an ObserveLinearChannelsUseCase, calls
 * its initialize(), and then calls AnalyticsSetup.setup with the context, all synchronously and in
 * that order.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.analytics.AnalyticsSetup

class AnalyticsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        // Created directly rather than resolved from the graph, and this method keeps no reference
        // to it.
        val observeLinearChannelsUseCase = ObserveLinearChannelsUseCase()
        observeLinearChannelsUseCase.initialize()
        initAnalytics(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DependencyGraphInitializer::class.java)
    }

    private fun initAnalytics(context: Context) {
        AnalyticsSetup.setup(context)
    }
}
