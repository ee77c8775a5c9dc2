/*
 * Starts the global Koin container with the application context and a fixed list of modules, and
 * returns the KoinApplication as this initializer's result. It runs after StartupInitializer. The
 * analytics, persistence and custom-view initializers list it as a dependency, so the graph exists
 * before they run.
 */
package com.selnelix.app_init

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.NowTVApp
import com.bratevel.di.activityModule
import com.bratevel.di.castModule
import com.bratevel.di.castModule2
import com.bratevel.di.consentModule
import com.bratevel.di.dataModule
import com.bratevel.di.domainModule
import com.bratevel.di.koinModule
import com.bratevel.di.servicesModule
import com.bratevel.di.modules.appModule
import com.bratevel.di2.module as appModule2
import com.bratevel.di.core.appModule as appModules2
import com.bratevel.di3.module as koinModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

class DependencyGraphInitializer: Initializer<KoinApplication> {
    override fun create(context: Context): KoinApplication {
        return createGraph(context)
    }
    fun createGraph(context: Context): KoinApplication {
        val applicationContext = context.applicationContext as NowTVApp
        // startKoin registers one global instance. Calling createGraph a second time in the same
        // process makes Koin throw, because an application has already been started.
        return startKoin {
            androidContext(applicationContext)
            // Several modules share the names appModule or module and are imported under aliases.
            // Only the aliases tell them apart in this list.
            modules(
                listOf(
                    koinModule,
                    appModule2,
                    appModule,
                    appModules2,
                    domainModule,
                    activityModule,
                    dataModule,
                    koinModules,
                    castModule,
                    castModule2,
                    consentModule,
                    servicesModule
                )
            )
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        StartupInitializer::class.java
    )
}
