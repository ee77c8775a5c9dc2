/*
 * Kodein factory binding that turns a proxy endpoint string into a
 * MediaTailorAnalyticsSessionFactoryImpl. Its network service, main asset ad repository and tagged
 * async scope all come from the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionFactoryImpl
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

class MediaTailorAnalyticsSessionFactoryBinding : Function2<BindingDI<Any>, String, MediaTailorAnalyticsSessionFactoryImpl> {

    override operator fun invoke(binding: BindingDI<Any>, proxyEndpoint: String) =
        MediaTailorAnalyticsSessionFactoryImpl(
            proxyEndpoint = proxyEndpoint,
            networkService = binding.instance(),
            mainAssetAdRepository = binding.instance(),
            scope = binding.instance("ASYNC_COROUTINE_SCOPE"),
        )
}
