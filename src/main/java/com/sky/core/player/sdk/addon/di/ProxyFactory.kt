/*
 * Builds a DefaultMediaTailorTrackerFactory for the given proxy endpoint, resolving its network
 * service, ad timing repository and coroutine scope from the Kodein container.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import com.sky.core.player.sdk.addon.mediaTailor.analytics.DefaultMediaTailorTrackerFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdTimingRepository
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

object ProxyFactory {

    fun createProxy(injector: BindingDI<Any>, proxyEndpoint: String): DefaultMediaTailorTrackerFactory {
        // All three dependencies must be bound; the scope is looked up by the tag
        // ASYNC_COROUTINE_SCOPE, so an untagged CoroutineScope binding will not match.
        return DefaultMediaTailorTrackerFactory(
            proxyEndpoint = proxyEndpoint,
            mediaTailorNetworkService = injector.instance<MediaTailorNetworkService>(),
            adTimingRepository = injector.instance<MediaTailorAdTimingRepository>(),
            asyncScope = injector.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE")
        )
    }
}
