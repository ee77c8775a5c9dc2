/*
 * Does no work itself. Its dependency list makes App Startup run every other app initializer
 * first, each after its own dependencies.
 */
package com.selnelix.app_init

import android.content.Context
import androidx.startup.Initializer

class NowTVAppInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    /**
     * Returns Unit at once; all startup effects come from the initializers listed below.
     */
    fun initialize(context: Context) = Unit

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        StartupInitializer::class.java,
        DependencyGraphInitializer::class.java,
        AnalyticsInitializer::class.java,
        PersistenceInitializer::class.java,
        CustomViewsInitializer::class.java,
        ProvidersInitializer::class.java,
        PiPInitializer::class.java,
        ReactNativeHostInitializer::class.java,
    )
}
