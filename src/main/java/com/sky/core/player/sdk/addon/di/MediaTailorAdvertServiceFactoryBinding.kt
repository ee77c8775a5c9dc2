/*
 * Builds a MediaTailorAdvertServiceFactoryImpl for Kodein from factory arguments, drawing
 * dependencies from two containers. The network service, device context and coroutine scope come
 * from the binding context. The analytics session factory and listener come from the addon
 * injector, each built with an argument derived from the same args.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactoryArgs
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactoryImpl
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListener
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListenerArgs
import org.kodein.di.bindings.BindingDI
import org.kodein.di.direct
import org.kodein.di.instance

class MediaTailorAdvertServiceFactoryBinding(
    private val addonInjector: AddonInjectorImpl,
) : Function2<BindingDI<Any>, MediaTailorAdvertServiceFactoryArgs, MediaTailorAdvertServiceFactoryImpl> {

    /**
     * The proxyEndpoint is passed both to the factory and as the argument for the analytics
     * session factory, so both are built for one endpoint. The scope is looked up under the
     * ASYNC_COROUTINE_SCOPE tag, so a scope bound under that tag is needed.
     */
    override operator fun invoke(binding: BindingDI<Any>, args: MediaTailorAdvertServiceFactoryArgs) =
        MediaTailorAdvertServiceFactoryImpl(
            proxyEndpoint = args.proxyEndpoint,
            networkService = binding.instance(),
            analyticsSessionFactory = addonInjector.direct.instance<String, MediaTailorAnalyticsSessionFactory>(
                arg = args.proxyEndpoint,
            ),
            analyticsSessionListener = addonInjector.direct.instance<MediaTailorAnalyticsSessionListenerArgs, MediaTailorAnalyticsSessionListener>(
                arg = MediaTailorAnalyticsSessionListenerArgs(args.addonCallbackDelegate),
            ),
            scope = binding.instance("ASYNC_COROUTINE_SCOPE"),
            deviceContext = binding.instance(),
        )
}
