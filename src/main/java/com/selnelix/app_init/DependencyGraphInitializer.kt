package com.selnelix.app_init

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.NowTVApp
import com.bratevel.di.ActivityModule
import com.bratevel.di.AppModule
import com.bratevel.di.CastModule
import com.bratevel.di.CastModule2
import com.bratevel.di.ConsentModule
import com.bratevel.di.DataModule
import com.bratevel.di.DomainModule
import com.bratevel.di.ServicesModule
import com.bratevel.di.app.AppModule2
import com.bratevel.di3.AppModules
import com.bratevel.di.core.AppModules2
import com.bratevel.di3.KoinModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * Androidx Startup runs this once per process after StartupInitializer. The resulting
 * KoinApplication is cached for the initializers that depend on it.
 */
class DependencyGraphInitializer: Initializer<KoinApplication> {
    override fun create(context: Context): KoinApplication {
        return createGraph(context)
    }
    fun createGraph(context: Context): KoinApplication {
        val applicationContext = context.applicationContext as NowTVApp
        // startKoin registers a global Koin context, so this must not run twice in one process.
        return startKoin {
            // The application context is exposed to modules that ask for androidContext().
            androidContext(applicationContext)
            modules(
                listOf(
                    AppModule.getKoinModule(),
                    AppModule2.getModule(),
                    AppModules.getAppModule(),
                    AppModules2.getAppModule(),
                    DomainModule.getModule(),
                    ActivityModule.getModule(),
                    DataModule.getModule(),
                    KoinModules.getModule(),
                    CastModule.getModule(),
                    CastModule2.getModule(),
                    ConsentModule.getModule(),
                    ServicesModule.getModule()
                )
            )
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        StartupInitializer::class.java
    )
}
