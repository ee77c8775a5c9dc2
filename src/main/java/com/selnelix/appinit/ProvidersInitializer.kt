/*
 * Creates the app-wide providers after PersistenceInitializer has run and stores each one on the
 * NowTVApp through its setters. It resolves an IsIgEnabledUseCase from the graph for the downloads
 * feature provider. It then builds, in order, the infrastructure config and provider, the app
 * config provider, the API URL provider and the navigation provider.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer
import api.ApiUrlProvider
import appconfig.AppConfigProvider
import com.selnelix.NowTVApp
import com.selnelix.data.converter.ProgrammeItemConverter
import com.selnelix.navigation.NavigationProvider
import downloads.DownloadsFeatureProvider
import featureflags.IsIgEnabledUseCase
import infrastructure.InfrastructureConfig
import infrastructure.InfrastructureProvider

class ProvidersInitializer : Initializer<Unit>, ms.a_2 {

    override fun create(context: Context) = initProviders(context)

    @SuppressWarnings("LongMethod")
    private fun initProviders(context: Context) {
        val app = context.applicationContext as NowTVApp
        // Resolved from the component's own scope when it has one, otherwise from the root scope.
        val isIgEnabledUseCase =
            (if ((this as Any) is ms.b_2) (this as ms.b_2).scope else getKoin().j().d())
                .g(IsIgEnabledUseCase::class, null, null) as IsIgEnabledUseCase
        app.setDownloadsFeatureProvider(DownloadsFeatureProvider(isIgEnabledUseCase))
        app.setInfrastructureConfig(InfrastructureConfig())
        // Takes app.infrastructureConfig, read after the setter call above, so the two lines must
        // stay in this order.
        val infrastructureProvider = InfrastructureProvider(app.infrastructureConfig)
        app.setInfrastructureProvider(infrastructureProvider)
        app.setAppConfigProvider(AppConfigProvider(app))
        // ApiUrlProvider reads app.downloadsModule, and NavigationProvider also reads
        // app.repositoryModule. Neither is set in this method, so both must be ready before it
        // runs.
        val url = ApiUrlProvider(app, app.downloadsModule)
        app.setApiUrlProvider(url)
        NavigationProvider(
            app.downloadsModule.downloadsRepository,
            app.repositoryModule.pdpSeriesItemConverter,
            app.repositoryModule.downloadToProgrammeConverter,
            ProgrammeItemConverter(),
        ).also { app.setNavigationProvider(it) }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            PersistenceInitializer::class.java,
        )
    }
}
