/*
 * Fills NowTVApp with its service objects in a fixed order. First a converter factory, then a
 * PlayerServiceLocator as appComponent, then an AccountProvider built on it. The id provider,
 * repository and action provider follow, each built from fields set earlier in the same method.
 * Moving an assignment above the one it reads from would use a field not yet set.
 */
package com.selnelix.app_init

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.IdentityConfig
import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.selnelix.action.ActionProviderImpl
import com.selnelix.data.LoaderFactory
import com.selnelix.datalayer.assets.DefaultConverterFactory
import com.selnelix.services.AccountProvider
import com.selnelix.services.PlayerServiceLocator

class ProvidersInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        val applicationContext = context.applicationContext as NowTVApp
        applicationContext.converterFactory = DefaultConverterFactory()
        applicationContext.appComponent = PlayerServiceLocator(applicationContext)
        applicationContext.setAccountProvider(
            AccountProvider(
                applicationContext.appComponent,
                IdentityConfig()
            )
        )
        // The account provider also serves as the id provider; both fields hold what
        // accountProvider() returns.
        applicationContext.idProvider = applicationContext.accountProvider()
        // LoaderFactory gets accountInfo as it is at this moment, together with the converter
        // factory set above.
        applicationContext.repository = LoaderFactory(
            applicationContext,
            applicationContext.accountProvider().accountInfo,
            applicationContext.converterFactory
        )
        // The feature-switch repository comes from ServiceLocator with the application, not from
        // appComponent.
        applicationContext.actionProvider = ActionProviderImpl(
            ServiceLocator.provideFeatureSwitchRepository(applicationContext),
            applicationContext.converterFactory.getCatalogItemConverter()
        )
    }

    /**
     * Runs after PersistenceInitializer, which itself waits for the dependency graph.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        PersistenceInitializer::class.java
    )
}
