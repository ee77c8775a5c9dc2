/*
 * Builds the application's dependency graph as the root startup step. create() casts the
 * application context to NowTVApp and binds it with androidContext inside the block given to
 * ns.a_2.a. The same block passes e a single list of module definitions from the app, data,
 * domain, feature, UI and startup layers. The KoinApplication returned from that call becomes the
 * value androidx.startup records for this initializer. Several other initializers name this class
 * in dependencies(), so androidx.startup runs it before any of them.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer
import appmodules.AnalyticsModule
import appmodules.AppModule
import appmodules.FeatureFlagModule
import appmodules.NavigationModule
import appmodules.NotificationModule
import appmodules.PlayerModule
import appmodules.UseCaseModule
import appmodules.ViewModelModule
import com.ralvolin.di.data.ApiModule
import com.ralvolin.di.data.ConfigModule
import com.ralvolin.di.data.DataSourceModule
import com.ralvolin.di.data.MapperModule
import com.ralvolin.di.data.NetworkModule
import com.ralvolin.di.data.RepositoriesModule
import com.ralvolin.di.data.StorageModule
import com.selnelix.NowTVApp
import com.selnelix.modules.di.AppFeatureModule
import coremodules.CoreModule
import domainmodules.DomainRepositoryModule
import domainmodules.DomainUseCaseModule
import featuremodules.FeatureModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import uimodules.UiModule

class DependencyGraphInitializer : Initializer<KoinApplication> {

    override fun create(context: Context): KoinApplication {
        // The cast throws ClassCastException if the application class is not NowTVApp.
        val app = context.applicationContext as NowTVApp
        return ns.a_2.a {
            androidContext(app)
            e(
                listOf(
                    AppModule.module(),
                    NetworkModule.module(),
                    ApiModule.module(),
                    RepositoriesModule.module(),
                    DataSourceModule.module(),
                    MapperModule.module(),
                    StorageModule.module(),
                    ConfigModule.module(),
                    FeatureModule.module(),
                    DomainUseCaseModule.module(),
                    UseCaseModule.module(),
                    ViewModelModule.module(),
                    DomainRepositoryModule.module(),
                    PlayerModule.module(),
                    AnalyticsModule.module(),
                    NavigationModule.module(),
                    FeatureFlagModule.module(),
                    CoreModule.module(),
                    NotificationModule.module(),
                    UiModule.module(),
                    AppFeatureModule.module(),
                    AppInitModules.startupModule(),
                    AppInitModules.initializerModule(),
                ),
            )
        }
    }

    /**
     * With an empty list, this is a root of the startup graph and needs no other initializer to
     * run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
