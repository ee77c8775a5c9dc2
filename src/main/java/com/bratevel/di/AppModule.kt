/*
 * Builds the Koin dependency graph as lazily created singletons: the application object, a
 * coroutine dispatcher, Rx schedulers, utilities, a consent handler and account and session
 * objects taken from the running app. Because each entry is a single, its value is built on first
 * lookup and then reused for the life of the Koin container.
 */
package com.bratevel.di

import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.callbacks.AccountInfo
import com.selnelix.data.LoaderFactory
import com.selnelix.data.account.AccountManagerProxy
import com.selnelix.data.account.AccountSignedInChecker
import com.selnelix.datalayer.user_consent.ConsentHandlerProvider
import com.selnelix.datalayer.user_consent.ConsentViewHandlerImpl
import com.selnelix.datalayer.user_consent.SourcePointConfig
import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.feature.usecase.IsFeatureEnabledImpl
import com.selnelix.domain.thirdparty.usecase.ThirdPartyVendorDisablerInteractor
import com.selnelix.react.ConfigProvider
import com.selnelix.services.ReactModules
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.util.UserSessionStore
import de.sky.online.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * With override enabled, a definition here replaces an earlier one of the same type and qualifier
 * instead of raising a conflict.
 */
val koinModule = module(override = true) {

    // The cast throws ClassCastException if the Android context is not a NowTVApp.
    single { androidContext() as NowTVApp }
    single { Dispatchers.Default }

    /**
     * Rx schedulers, looked up by qualifier
     */
    single(named("IO")) { Schedulers.io() }
    // Both schedulers share the Scheduler type, so consumers must ask with the matching named
    // qualifier.
    single(named("MAIN")) { AndroidSchedulers.mainThread() }
    single { ServiceLocator.provideImageUrlFormatter() }

    /**
     * MARK: Utilities
     */
    single { AssetAvailabilityChecker(get()) }
    single { AgeRatingBadgeProvider.getInstance() }

    /**
     * Consent third party vendor disabler
     */
    single {
        // The resource strings are read once, on first lookup, and kept in the config.
        ConsentViewHandlerImpl(
            IsFeatureEnabledImpl(ServiceLocator.provideFeatureSwitchRepository(get())),
            androidContext().resources.let { res ->
                SourcePointConfig(
                    630,
                    15359,
                    "YOUR_PROPERTY_NAME",
                    "YOUR_PRIVACY_MANAGER_ID",
                    res.getString(R.string.sourcepointAdobeAnalyticsId),
                    res.getString(R.string.sourcepointApptimizeId),
                    res.getString(R.string.googleFirebaseId),
                )
            },
            ThirdPartyVendorDisablerInteractor(ConsentHandlerProvider()),
        )
    }

    // The explicit type parameters register these objects under their interface types, which is
    // what consumers must ask for.
    single<ConfigProvider> { ReactModules.getBridge() }
    single<AccountManagerProxy> { NowTVApp.getInstance().accountProvider().accountManagerProxy }
    single<AccountRepository> { AccountSignedInChecker(get()) }
    single<LoaderFactory> { NowTVApp.getInstance().repository }
    single<AccountInfo> { NowTVApp.getInstance().accountProvider().client }

    single<UserSessionStore> { NowTVApp.getInstance().appStateManager }
}
