/*
 * Builds the Kodein dependency container that the player addons draw their services from. The
 * constructor arguments are bound as ready-made instances in the core module. Each feature module
 * binds its services with providers or argument-taking factories, and these pull their own
 * dependencies back out of the same container by type and tag. All modules, plus the one
 * PlatformAddonModule builds from the device context and HTTP client, are imported into the single
 * DI exposed as di. Provider and factory bodies run only when a binding is retrieved, so the order
 * of the modules does not decide resolution.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatFactoryImpl
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactoryArgs
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactoryImpl
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionFactoryImpl
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListener
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListenerArgs
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListenerImpl
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorMainAssetAdRepository
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorMainAssetAdRepositoryImpl
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkServiceImpl
import ij.AddonInjector
import ij.AdBreakListener
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.addon.common.DeviceContext
import ij.PersonaIdKey
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import ij.ProfileIdKey
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider

/**
 * Takes the per-session values the addons need. The profile and persona id maps, session id, ad
 * break listener and player metadata are exposed only through the bindings below.
 */
class AddonInjectorImpl(
    deviceContext: DeviceContext,
    okHttpClient: OkHttpClient,
    appConfiguration: AppConfiguration,
    obfuscatedProfileIds: Map<ProfileIdKey, String>,
    obfuscatedPersonaIds: Map<PersonaIdKey, String>,
    sessionId: String? = null,
    adBreakListener: WeakReference<AdBreakListener>?,
    playerMetadata: PlayerMetadata? = null,
    coreAddonValue: Int = 10,
): AddonInjector {
    /**
     * Holds the constructor values as instance bindings, so every retrieval returns the same
     * object that was passed in.
     */
    private val coreAddonModule = DI.Module("CoreAddonModule") {
        // Kodein cannot bind null values, so absent optional values are left unbound
        adBreakListener?.get()?.let { bind<AdBreakListener>() with instance(it) }
        bind<AppConfiguration>() with instance(appConfiguration)
        // Bound by type with no tag, so any dependency asking for a plain Boolean receives
        // isDebugMode, and any asking for a plain Int at 51 receives coreAddonValue (10 by
        // default).
        bind<Boolean>() with instance(appConfiguration.isDebugMode)
        bind<Int>() with instance(coreAddonValue)
        // Lets bindings and consumers obtain this injector itself from the container.
        bind<AddonInjector>() with instance(this@AddonInjectorImpl)
        // Every binding below passes the value stored under ADDON_INJECTOR as its tag argument,
        // which is the simple class name of AddonInjector, "AddonInjector".
        bind<Tag>(ADDON_INJECTOR) with instance(AddonInjector::class.java.simpleName)
        bind<DeviceContext>() with instance(deviceContext)
        bind<Map<ProfileIdKey, String>>(OBFUSCATED_PROFILE_IDS) with instance(obfuscatedProfileIds)
        bind<Map<PersonaIdKey, String>>(OBFUSCATED_PERSONA_IDS) with instance(obfuscatedPersonaIds)
        // Retrieving PlayerMetadata or the SESSION_ID string fails at lookup time when the
        // corresponding constructor argument was null.
        playerMetadata?.let { bind<PlayerMetadata>() with instance(it) }
        sessionId?.let { bind<String>(SESSION_ID) with instance(it) }
    }
    private val coroutinesModule = DI.Module("CoroutinesModule") {
        // Each dispatcher is keyed by its tag, so MAIN, IO and UNDISPATCHED must be named
        // explicitly when retrieving a CoroutineDispatcher.
        bind<CoroutineDispatcher>(MAIN) with provider { Dispatchers.Main }
        bind<CoroutineDispatcher>(IO) with provider { Dispatchers.IO }
        bind<CoroutineDispatcher>(UNDISPATCHED) with provider { Dispatchers.Unconfined }
    }
    private val contentProtectionModule = DI.Module("ContentProtectionModule") {
        // No module in this class binds the OkHttpClient or a logger. They resolve from the module
        // PlatformAddonModule builds from okHttpClient. The proxy and trust manager are read from
        // AppConfiguration.
        bind<ContentProtectionNetworkService>() with provider {
            ContentProtectionNetworkServiceImpl(
                client = instance(),
                getEndpointUrl = instance<AppConfiguration>().getDrmTokenServerUrl,
                ioDispatcher = instance(IO),
                logger = instance(),
                okHttpProxy = instance<AppConfiguration>().okHttpProxy,
                tag = instance(ADDON_INJECTOR),
                trustManager = instance<AppConfiguration>().trustManager,
            )
        }
        bind<ContentProtectionReporter>() with provider {
            ContentProtectionReporterImpl(
                dispatcher = instance(MAIN),
                logger = instance(),
                tag = instance(ADDON_INJECTOR),
            )
        }
        // The networkService here resolves the provider above, so each new manager gets its own
        // new network service.
        bind<ContentProtectionManager>() with provider {
            ContentProtectionManagerImpl(
                coroutineDispatcher = instance(MAIN),
                logger = instance(),
                networkService = instance(),
                tag = instance(ADDON_INJECTOR),
            )
        }
    }
    private val eventBoundaryModule = DI.Module("EventBoundaryModule") {
        // Because these are providers, each id factory receives a fresh ContentProtectionManager
        // rather than one shared with other consumers.
        bind<EventBoundaryIdFactory>() with provider {
            EventBoundaryIdFactoryImpl(
                contentProtectionManager = instance(),
                logger = instance(),
                tag = instance(ADDON_INJECTOR),
            )
        }
    }
    private val velnodexModule = DI.Module("VelnodexModule") {
        bind<VelnodexSessionManagerFactory>() with provider {
            VelnodexSessionManagerFactoryImpl()
        }
    }
    private val mediaTailorModule = DI.Module("MediaTailorModule") {
        bind<MediaTailorNetworkService>() with provider {
            MediaTailorNetworkServiceImpl(
                client = instance(),
                dispatcher = instance(IO),
                logger = instance(),
                okHttpProxy = instance<AppConfiguration>().okHttpProxy,
                trustManager = instance<AppConfiguration>().trustManager,
            )
        }
        // A provider, so the repository given to the advert service factory and the one given to
        // the analytics listener are separate objects, each wrapping its own network service.
        bind<MediaTailorMainAssetAdRepository>() with provider {
            MediaTailorMainAssetAdRepositoryImpl(
                networkService = instance(),
            )
        }
        // Built per call from a MediaTailorAdvertServiceFactoryArgs. Its adBreakListener, playhead
        // and sessionId are repacked into listener args and resolved through the container's
        // direct view. The component creator lambda defers its instance() lookups until it is
        // invoked, and it builds a new MediaTailorComponentFactory on each invocation.
        bind<MediaTailorAdvertServiceFactory>() with factory { args: MediaTailorAdvertServiceFactoryArgs ->
            MediaTailorAdvertServiceFactoryImpl(
                appConfiguration = instance(),
                context = args.context,
                contentProtectionManager = instance(),
                contentProtectionReporter = instance(),
                eventBoundaryIdFactory = instance(),
                logger = instance(),
                mediaTailorAnalyticsSessionListener = this@AddonInjectorImpl.direct.instance(
                    arg = MediaTailorAnalyticsSessionListenerArgs(
                        adBreakListener = args.adBreakListener,
                        playhead = args.playhead,
                        sessionId = args.sessionId,
                    )
                ),
                mediaTailorComponentCreator = {
                    MediaTailorComponentFactory(
                        logger = instance(),
                        mediaTailorAnalyticsServiceFactory = instance(),
                        mediaTailorOkHttpProxy = instance<AppConfiguration>().mediaTailorOkHttpProxy,
                        mediaTailorTrustManager = instance<AppConfiguration>().mediaTailorTrustManager,
                    )
                },
                mediaTailorMainAssetAdRepository = instance(),
                tag = instance(ADDON_INJECTOR),
            )
        }
        // Keyed by a session id string. Each call yields a new session factory carrying that id
        // and running on the MAIN dispatcher.
        bind<MediaTailorAnalyticsSessionFactory>() with factory { sessionId: String ->
            MediaTailorAnalyticsSessionFactoryImpl(
                mainDispatcher = instance(MAIN),
                sessionId = sessionId,
            )
        }
        // Forwards args.sessionId to the session factory binding above. An advert service
        // requested with session id "abc" therefore ends with a listener whose session factory was
        // built with "abc".
        bind<MediaTailorAnalyticsSessionListener>() with factory { args: MediaTailorAnalyticsSessionListenerArgs ->
            MediaTailorAnalyticsSessionListenerImpl(
                adBreakListener = args.adBreakListener,
                mediaTailorAnalyticsSessionFactory = this@AddonInjectorImpl.direct.instance(arg = args.sessionId),
                mediaTailorMainAssetAdRepository = instance(),
                playhead = args.playhead,
                ioDispatcher = instance(IO),
                tag = instance(ADDON_INJECTOR),
            )
        }
    }
    private val freewheelModule = DI.Module("FreewheelModule") {
        bind<FreewheelAdvertServiceFactory>() with provider {
            FreewheelAdvertServiceFactoryImpl()
        }
    }
    private val adobeMediaModule = DI.Module("AdobeMediaModule") {
        bind<AdobeMediaHeartbeatFactory>() with provider {
            AdobeMediaHeartbeatFactoryImpl()
        }
        bind<AdobeMediaAnalyticsFactory>() with provider {
            AdobeMediaAnalyticsFactoryImpl(
                logger = instance(),
                tag = instance(ADDON_INJECTOR),
            )
        }
    }

    /**
     * Reads the Nielsen opt-out URL and device context straight from the constructor parameters
     * rather than from the container. Only the static configurator is resolved, from the provider
     * below.
     */
    private val nielsenModule = DI.Module("NielsenModule") {
        bind<NielsenServiceFactory>() with provider {
            NielsenServiceFactoryImpl(
                nielsenOptoutUrl = appConfiguration.nielsenOptoutUrl,
                deviceContext = deviceContext,
                staticConfigurator = instance(),
            )
        }
        bind<NielsenStaticConfigurator>() with provider {
            NielsenStaticConfiguratorImpl(
                appName = appConfiguration.appName,
                versionName = appConfiguration.versionName,
                appVersionCode = appConfiguration.appVersionCode,
                nielsenSiteDefaultCC = appConfiguration.nielsenSiteDefaultCC,
            )
        }
    }
    private val mParticleModule = DI.Module("MParticleModule") {
        bind<MParticleServiceProvider>() with provider {
            MParticleServiceProviderImpl()
        }
    }
    /**
     * Supplies URLEncoderAndroid as a new object each time a URLEncoder is requested.
     */
    private val urlEncoder = DI.Module("URLEncodeModule") {
        bind<URLEncoder>() with provider {
            URLEncoderAndroid()
        }
    }

    /**
     * Kodein rejects a second binding for the same type and tag unless overriding is allowed, so
     * the platform module must not rebind any key already bound here.
     */
    override val di: DI = DI {
        import(coreAddonModule)
        import(coroutinesModule)
        import(contentProtectionModule)
        import(eventBoundaryModule)
        import(velnodexModule)
        import(mediaTailorModule)
        import(freewheelModule)
        import(adobeMediaModule)
        import(nielsenModule)
        import(mParticleModule)
        import(urlEncoder)
        import(PlatformAddonModule().module(deviceContext, okHttpClient))
    }
}
