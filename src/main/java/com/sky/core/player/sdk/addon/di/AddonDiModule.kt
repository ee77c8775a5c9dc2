/*
 * Builds one Kodein DI container for the addon layer. Constructor values are captured by closures
 * in the core module, and each named module below adds bindings of its own. All of them are
 * imported into `di` together with a platform module. Factories such as AddonFactory, the advert
 * addon creators and the ad insertion error dispatcher receive this object as their DIAware, so
 * their own lookups resolve against this same container. Bindings are resolved lazily when
 * requested, so import order matters only for duplicate bindings, which Kodein rejects by default.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.KotlinDateProvider
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcherImpl
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import com.sky.core.player.sdk.addon.AddonFactory
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.AdvertAddonsCreator
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.NowTvAdvertAddonsCreator
import com.sky.core.player.sdk.addon.PeacockAdvertAddonsCreator
import com.sky.core.player.sdk.addon.playout.AdProvider
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory2
import com.sky.core.player.sdk.addon.mediaTailor.analytics.DefaultMediaTailorTrackerFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdEventForwarder
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdTimingRepositoryImpl
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackerFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackingListener
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkServiceImpl

import java.lang.ref.WeakReference

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * The constructor parameters are not properties, so binding closures are the only place they are
 * reachable. Each instance owns a separate container, so singletons and multitons are shared only
 * within one AddonDiModule.
 */
open class AddonDiModule(
    deviceContext: DeviceContext,
    appConfiguration: AppConfiguration,
    obfuscatedProfileIds:Map<MeasurementVendor, String?>,
    obfuscatedPersonaIds:Map<AdProvider, String?>,
    drmDeviceId: String?,
    addonManagerDelegate: WeakReference<AddonManagerDelegate>?,
    networkApi: NetworkApi?
) : DIAware {
    companion object
    private val coreAddonModule = DI.Module(name = "CoreAddonModule") {


        bind<DeviceContext>() with singleton { deviceContext }
        // A null device id is bound as an empty string, so consumers cannot tell a missing id from
        // an empty one.
        bind<String>(tag = "DRM_DEVICE_ID") with singleton { drmDeviceId ?: "" }

        // The delegate reference is bound only when one was passed. A plain instance() lookup for
        // it would then fail, which is why the forwarder binding below uses instanceOrNull.
        addonManagerDelegate?.let {
            bind<WeakReference<AddonManagerDelegate>>() with singleton { it }
        }

        // Each retrieval builds a new AddonFactory for the given configuration.
        bind<AddonFactory>() with factory { configuration: AddonFactoryConfiguration ->
            AddonFactory(configuration, this@AddonDiModule)
        }
        //bindings for error dispatcher
        bind<AddonErrorDispatcher>() with singleton { AddonErrorDispatcherImpl() }

        // Error handler for ad services
        bind<AdInsertionErrorDispatcher>() with
                // The multiton caches one dispatcher per distinct media type string, so two
                // lookups with the same argument return the same dispatcher.
                multiton { preferredMediaType: String -> AdInsertionErrorDispatcherImpl(preferredMediaType, this@AddonDiModule) }

        //bind service
        bind<KotlinDateProvider>() with provider { CommonServiceProvider.provide(this) }
        // The factory creates a new logger on every call, labelled with the given tag.
        bind<NativeLogger>() with factory { tag: String -> TaggedServiceFactory.create(this, tag) }
        // A vendor that is absent from the map, or mapped to null, yields an empty string, and the
        // result is cached per vendor.
        bind<String>(tag = "OBFUSCATED_PROFILE_ID") with multiton { idLabel: MeasurementVendor -> obfuscatedProfileIds[idLabel] ?: "" }

        // Ids are looked up per AdProvider with the same empty-string fallback and per-key
        // caching.
        bind<String>(tag = "OBFUSCATED_PERSONA_ID") with multiton { idLabel: AdProvider -> obfuscatedPersonaIds[idLabel] ?: "" }

        // The when is the lambda's result, so it must cover every Proposition value, and a new
        // value will not compile until a branch is added here.
        bind<AdvertAddonsCreator>() with factory { configuration: AddonFactoryConfiguration ->
            when (configuration.appConfiguration.proposition) {
                AppConfiguration.Proposition.Nowtv->{
                    NowTvAdvertAddonsCreator(configuration, this@AddonDiModule)
                }
                AppConfiguration.Proposition.Peacock->{
                    PeacockAdvertAddonsCreator(configuration, this@AddonDiModule)
                }
            }
        }
    }
    private val coroutinesModule = DI.Module(name = "CoroutinesModule") {
        // The fully qualified name is needed because the property being initialised has the same
        // simple name as the top-level function.
        com.sky.core.player.sdk.addon.di.coroutinesModule(this)
    }

    private val convivaModule = DI.Module(name = "ConvivaModule") {
        AddonBindingsModule.bind(this)
    }

    private val contentProtectionModule = DI.Module(name = "ContentProtectionModule") {
        with(ExternalDisplayBindings) { configure() }
    }

    private val eventBoundaryModule = DI.Module(name = "EventBoundaryModule") {
        SessionBindings.configure(this)
    }

    private val velnodexModule = DI.Module(name = "VelnodexModule") {
        import(DiModule.instance)
    }

    private val mediaTailorModule = DI.Module(name = "MediaTailorModule") {

        // The provider builds a new service on every retrieval, with both constructor arguments
        // resolved by type.
        bind<MediaTailorNetworkService>() with provider { MediaTailorNetworkServiceImpl(instance(), instance()) }

        // The listener is the forwarder of the binding below.
        bind<MediaTailorTrackingListener>() with provider { instance<Any, MediaTailorAdEventForwarder>(arg = Unit) }

        // The tracker factory is looked up through the outer container with the endpoint as its
        // argument. That lookup reaches the factory binding below, so each advert service factory
        // gets its own tracker factory.
        bind<MediaTailorAdvertServiceFactory>() with factory { proxyEndpoint: String ->
            // The tracker factory is resolved from the container-level DI, keyed by the endpoint
            MediaTailorAdvertServiceFactory2(proxyEndpoint, instance(), this@AddonDiModule.direct.instance(arg = proxyEndpoint), instance(), instance(tag = "ASYNC_COROUTINE_SCOPE"))
        }

        // Each tracker factory gets a fresh timing repository, so timing state is never shared
        // between endpoints.
        bind<MediaTailorTrackerFactory>() with factory { proxyEndpoint: String ->
            DefaultMediaTailorTrackerFactory(proxyEndpoint, instance(), MediaTailorAdTimingRepositoryImpl(), instance(tag = "ASYNC_COROUTINE_SCOPE"))
        }

        // The Any argument is ignored and exists only so the listener binding can request it with
        // Unit. The delegate reference is null when none was supplied to the constructor.
        bind<MediaTailorAdEventForwarder>() with factory { it: Any ->
            MediaTailorAdEventForwarder(this@AddonDiModule.direct.instanceOrNull<WeakReference<AddonManagerDelegate>>())
        }
    }
    private val freewheelModule = DI.Module(name = "FreewheelModule") {
        NetworkBindings.configure(this)
    }

    private val comscoreModule = DI.Module(name = "ComscoreModule") {
        with(DisplayBindings) { configure() }
    }

    private val networkApiModule = DI.Module(name = "NetworkApiModule") {
        NetworkBindings.bind(this)
    }

    private val adobeMediaModule = DI.Module(name = "AdobeMediaModule") {
        with(CoreBindings) { configure() }
    }

    private val openMeasurementModule = DI.Module(name = "OpenMeasurementModule") {
        // The device context is taken from the constructor directly rather than resolved from the
        // container.
        CommonAddonBindings(deviceContext).bind(this)
    }

    private val urlEncodeModule = DI.Module(name = "URLEncodeModule") {
        UrlEncoderBindings(this)
    }


    /**
     * The platform module is created once, when this property is initialised during construction,
     * using the device context, app configuration and optional network API.
     */
    override val di: DI = DI {
        import(coreAddonModule)

        import(coroutinesModule)
        import(convivaModule)
        import(contentProtectionModule)
        import(eventBoundaryModule)

        import(velnodexModule)
        import(mediaTailorModule)
        import(freewheelModule)

        import(comscoreModule)
        //network interface
        import(networkApiModule)
        //adobeMedia
        import(adobeMediaModule)
        //OMID
        import(openMeasurementModule)
        import(urlEncodeModule)
        import(
            PlatformModule().createModule(
                deviceContext = deviceContext,
                appConfiguration = appConfiguration,
                platformNetworkApi = networkApi
            )
        )
    }
}
