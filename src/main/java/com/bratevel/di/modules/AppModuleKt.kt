/*
 * Registers the app's Koin bindings: repositories, controllers, monitors and use cases, each built
 * from dependencies that Koin resolves when the bean is first requested. Each single yields one
 * shared instance per container, while the factory entries build a fresh instance on every lookup.
 * Some repositories receive lambdas wrapping get(), which resolve their dependency only when the
 * repository calls them.
 */
package com.bratevel.di.modules

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.bratevel.chromecast.boost.ChromecastBoostState
import com.bratevel.content.HomepageRefreshUseCase
import com.bratevel.content.HomepageRepository
import com.bratevel.download.DownloadsController
import com.bratevel.live.LiveRepository
import com.bratevel.mytv.FetchMyTVUseCase
import com.bratevel.mytv.MyTVRepository
import com.bratevel.network.NetworkConnectionMonitor
import com.ralvolin.domain.iap.usecase.AmazonBillingUseCase
import com.ralvolin.domain.mytv.MyTvUseCase
import com.ralvolin.domain.notifications.inapp.usecase.InAppNotificationUseCase
import com.ralvolin.domain.personalisedrails.usecase.PersonalisedRailsUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module
import usecase.ResetUseCase

/**
 * Defines a module that contains all App related beans.
 *
 * [override] is set to true to allow override Koin's component [Module]'s beans.
 */
val appModule = module(createdAtStart = false, override = true) {

    single {
        // The two schedulers are told apart only by the "IO" and "MAIN" qualifiers, and resolution
        // throws if no definition carries the requested name.
        DownloadsController(
            nowTVApp = get(),
            ioScheduler = get(qualifier = named("IO")),
            mainScheduler = get(qualifier = named("MAIN"))
        )
    }

    single {
        // The live repository is passed lazily because LiveRepository itself takes
        // HomepageRepository eagerly, so resolving both at construction would make each wait on
        // the other.
        HomepageRepository(
            lazyJsModuleProvider = { get() },
            stateMapper = get(),
            lazyLiveRepo = { get() },
            coroutineDispatcher = get()
        )
    }

    single {
        MyTVRepository(
            lazyJsModuleProvider = { get() },
            myTVStateMapper = get(),
            coroutineDispatcher = get()
        )
    }

    single {
        LiveRepository(
            lazyJsModuleProvider = { get() },
            homepageRepository = get(),
            liveStateMapper = get(),
            coroutineDispatcher = get()
        )
    }

    single {
        // These sources come from ServiceLocator rather than Koin, so NowTVApp.getInstance() must
        // be usable when this single is first resolved.
        ChromecastBoostState(
            userPassesRepository = ServiceLocator.provideFeatureRepository(app = NowTVApp.getInstance()),
            castConnectionState = ServiceLocator.provideCastConnectionSource(context = NowTVApp.getInstance()),
            receiverConfigurationRepository = ServiceLocator.provideCastSessionRepository()
        )
    }

    single {
        // The ConnectivityManager is taken from the Context bound in Koin, and the cast throws if
        // getSystemService returns null.
        NetworkConnectionMonitor(
            networkRequestBuilder = NetworkRequest.Builder(),
            connectivityManager = get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        )
    }

    single {
        HomepageRefreshUseCase(get())
    }

    single {
        FetchMyTVUseCase(get())
    }

    // The sign-out steps that RNSettingCommunicatorModule runs, and its billing check.
    factory { MyTvUseCase(get()) }
    factory { PersonalisedRailsUseCase(get()) }
    factory { ResetUseCase() }
    factory { InAppNotificationUseCase(get()) }
    factory { AmazonBillingUseCase() }
}
