package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer

/**
 * Declares every app initializer as a dependency, so androidx.startup runs all of them
 * in dependency order before this one.
 */
class NowTVAppInitializer : Initializer<Unit> {

    override fun create(context: Context) = initialize(context)

    private fun initialize(@Suppress("UNUSED_PARAMETER") context: Context) {
        // No-op: the work is done by the initializers listed in dependencies().
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // List order is not run order. androidx.startup runs each entry's own dependencies first.
        // Initializers reachable from neither this list nor those dependencies are not started
        // through this entry point.
        return listOf(
            DependencyGraphInitializer::class.java,
            StartupInitializer::class.java,
            AnalyticsInitializer::class.java,
            PersistenceInitializer::class.java,
            CustomViewsInitializer::class.java,
            ProvidersInitializer::class.java,
            PiPInitializer::class.java,
            ReactNativeHostInitializer::class.java,
            InitializerForBraze::class.java,
            LocaliserInitializer::class.java,
        )
    }
}
