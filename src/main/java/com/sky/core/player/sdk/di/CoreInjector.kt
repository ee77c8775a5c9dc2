/*
 * Builds the SDK's single Kodein dependency container for one application context by declaring
 * bindings in several modules and importing them all into `di`. Each binding chooses its lifetime:
 * singletons are built once on first lookup, providers run on every lookup, and factories take an
 * argument and build a new object per call. Some bindings read the mutable `configuration` and
 * `videoPlatformIntegrationProvider` fields or receive this injector itself, so those fields must
 * be set before the matching objects are first resolved. The OkHttp bindings share a lazily
 * created client through a private field. Tag names live in the companion object so other code can
 * look up the same bindings.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.net.Uri
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DRM
import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import com.sky.core.player.sdk.data.PrefetchingControllerArgs
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.data.SessionAdManagerArgs
import com.sky.core.player.sdk.data.SessionContentManagerArgs
import com.sky.core.player.sdk.data.SessionPrecursorArgs
import com.sky.core.player.sdk.data.TickerArgs
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.ovp.OvpServiceMarker
import com.sky.core.player.sdk.prefetch.AddonManagerDelegateEvent
import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcher
import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitter
import com.sky.core.player.sdk.sessionController.SessionAdManager
import com.sky.core.player.sdk.sessionController.SessionContentManager
import com.sky.core.player.sdk.sessionController.SessionDrmManager
import com.sky.core.player.sdk.sessionController.SessionPrecursor
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.MediaDrmCapabilities
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.uuid.UUIDService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import java.util.Queue
import kotlin.properties.Delegates
import kotlin.Pair
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.DeviceContextArgs
import com.sky.core.player.sdk.util.isDeviceFireTV
import com.sky.core.player.sdk.util.userAgent
import ij.AddonManagerDelegate
import ij.DeviceContext
import ij.DeviceContextImpl
import ij.ObfuscatedPersonaIdType
import ij.ObfuscatedProfileIdType
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import org.kodein.di.instanceOrNull

/**
 * Used to inject dependencies inside Core
 */
public class CoreInjector(
    applicationContext: Context,
) : DIAware {

    /**
     * Backed by `Delegates.notNull`, so reading it before the first assignment throws
     * `IllegalStateException`.
     */
    public var videoPlatformIntegrationProvider: OvpServiceMarker by Delegates.notNull()

    /**
     * Also `notNull`; `Configuration` lookups read it on demand, so resolving one before this is
     * set throws.
     */
    public var configuration: Configuration by Delegates.notNull()

    /**
     * Core bindings that most other modules resolve through `di`.
     */
    private val coreModule = DI.Module("CoreModule") {
        // Debug flag tagged `BUILD_CONFIG_DEBUG`; the `AddonManager` factory below looks it up by
        // that literal string.
        bind<Boolean>(BUILD_CONFIG_DEBUG) with singleton { FalseFlagProvider.provideFlag(di) }
        bind<Clock>() with singleton { ClockProvider.provideClock(di) }
        // A provider, not a singleton, so each lookup returns whatever `configuration` holds at
        // that moment and reassignment shows up in later lookups.
        bind<Configuration>() with provider { configuration }
        bind<Context>(APPLICATION_CONTEXT) with singleton { ContextProvider(applicationContext).provideContext(di) }
        // Both scopes are providers, so the provider function runs again on each lookup.
        bind<CoroutineScope>(ASYNC_COROUTINE_SCOPE) with provider { IoScopeProvider.provide(di) }
        bind<CoroutineScope>(MAIN_THREAD_COROUTINE_SCOPE) with provider { MainScopeProvider.provide(di) }
        // Each `TickerArgs` call produces a new channel; the star projection means callers must
        // ask for `ReceiveChannel<*>` exactly.
        bind<ReceiveChannel<*>>() with factory { args: TickerArgs ->
            TickerChannelFactory.provide(di, args)
        }
        // Built once from the constructor's context, not from the `APPLICATION_CONTEXT` binding.
        bind<SdkDatabases>() with singleton { SdkDatabasesFactory(applicationContext).provide(di) }
        bind<String>(BUILD_CONFIG_AD_STRATEGY) with singleton { SsaiNameProvider.provide(di) }
        bind<String>(BUILD_CONFIG_PREFERRED_MEDIA_TYPE) with singleton { DashContentTypeProvider.provideContentType(di) }
        bind<ThreadScope>() with provider { ThreadScopeProvider.provideThreadScope(di) }
        // A single client is created lazily and shared by every later lookup
        bind<OkHttpClient>() with provider { defaultOkHttpClient ?: OkHttpClient().also { defaultOkHttpClient = it } }
        // Once the shared client exists, builders come from `newBuilder()` and share its
        // connection pool and dispatcher. Before any `OkHttpClient` lookup they are plain new
        // builders that share nothing.
        bind<OkHttpClient.Builder>() with provider { defaultOkHttpClient?.newBuilder() ?: OkHttpClient.Builder() }
        // Tag value is `USER_AGENT_STRING`, not `USER_AGENT`, so lookups must use the constant
        // rather than the name.
        bind<String>(USER_AGENT) with provider { UserAgentProvider.provideUserAgent(di) }
        bind<UUIDService>() with singleton { UuidServiceProvider.provideUuidService(di) }
        bind<PlayheadTriggerController>() with singleton { PlayheadTriggerProvider.providePlayheadTrigger(di) }
    }

    /**
     * Bindings for prefetching and session setup, mostly factories so each session gets its own
     * objects.
     */
    private val prefetchCoreModule = DI.Module("PrefetchCoreModule") {
        // The `Any` argument is ignored, but as a factory it still needs an argument on every
        // retrieval and creates a new configuration each time.
        bind<AdvertisingConfiguration>() with factory { _: Any ->
            AdvertisingConfigFactory.create(di)
        }
        // Parses the given URL string into a `Uri` on each call; lookups need the `PARSED_URI`
        // tag.
        bind<Uri>(tag = PARSED_URI) with factory { url: String -> UriParseFactory.parseUri(di, url) }
        bind<PrecursorAddonManagerDelegate>() with factory { _: Any ->
            PrecursorAddonManagerDelegate.createPrecursorAddonManagerDelegate(
                di,
            )
        }
        // The element order of the pair is set by `ScreenSizeFactory` and is not shown here.
        bind<Pair<Int, Int>>(tag = DISPLAY_DIMS) with factory { _: Any ->
            ScreenSizeFactory.createScreenSize(di)
        }
        // The factory gets this injector as well as `di`, so it can reach the injector's public
        // fields.
        bind<PrefetchingController>() with factory { args: PrefetchingControllerArgs ->
            PrefetchingControllerFactory(this@CoreInjector).create(
                di,
                args,
            )
        }
        // One container shared by every controller, unlike the per-call objects around it.
        bind<PrefetchContainer>() with singleton { PrefetchContainerSingleton.createContainer(di) }
        bind<PrecursorResponseDispatcher>() with factory { args: PrecursorResponseDispatcherArgs ->
            PrecursorResponseDispatcherFactory.create(di, args)
        }
        bind<PrecursorSessionEmitter>() with factory { _: Any ->
            PrecursorSessionEmitterFactory.createEmitter(
                di,
            )
        }
        // Each retrieval gives a fresh queue, so two callers never share pending responses.
        bind<Queue<PrecursorSessionResponse>>() with factory { _: Any -> PrecursorResponseQueueFactory.newResponseQueue(di) }
        // Also a new queue per retrieval.
        bind<Queue<AddonManagerDelegateEvent>>() with factory { _: Any -> AddonEventQueueFactory.newEventQueue(di) }
        bind<SessionPrecursor>() with factory { args: SessionPrecursorArgs ->
            SessionPrecursorFactory.create(di, args)
        }
        // A provider, so every lookup gets a new `SessionDrmManager`.
        bind<SessionDrmManager>() with provider { SessionDrmManagerProvider.provide(di) }
        bind<SessionAdManager>() with factory { args: SessionAdManagerArgs ->
            SessionAdManagerFactory.create(
                di,
                args,
            )
        }
        bind<SessionContentManager>() with factory { args: SessionContentManagerArgs ->
            SessionContentManagerFactory.create(
                di,
                args,
            )
        }
        bind<UrlUtil>() with singleton { UrlUtilFactory.createUrlUtil(di) }
        // A new manipulator is created for each `Uri.Builder` passed in.
        bind<ManifestManipulatorUtil>() with factory { uriBuilder: Uri.Builder -> ManifestManipulatorFactory.createManipulator(di, uriBuilder) }
    }

    /**
     * Bindings are added by `CapabilitiesModule.bindCapabilities` acting on this builder.
     */
    private val capabilitiesModule = DI.Module("CapabilitiesModule") {
        CapabilitiesModule.bindCapabilities(this)
    }

    private val androidCoreModule = DI.Module("AndroidCoreModule") {
        AndroidCoreModule()(this)
    }

    private val addonComponentsModule = DI.Module("AddOnComponentsModule") {
        // Built per call from the args' context and application data, with a Fire TV check on that
        // context and two fixed version strings.
        bind<DeviceContext>() with factory { args: DeviceContextArgs ->
            DeviceContextImpl(
                args.context,
                args.context.isDeviceFireTV(),
                userAgent(),
                "4.2.0.0-eu",
                "4.2.0.0-eu",
                args.config.applicationData.name,
                args.config.applicationData.version,
                args.config.applicationData.bundleId,
                args.config.applicationData.buildId
            )
        }

        // Converts the current configuration using the debug flag and preferred media type. The
        // literal tags must equal the companion constants' values or the lookups fail.
        bind<AddonManager>() with factory { args: AddonManagerArgs ->
            val configuration = instance<Configuration>().toAddonFactoryConfiguration(
                instance<Boolean>("BUILD_CONFIG_DEBUG"),
                instance<String>("BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
            )
            // Display addons from the args take precedence over the configured ones
            val addonFactoryConfiguration = configuration.copy(
                displayAddonsConfiguration = args.displayAddonsConfiguration
                    ?: configuration.displayAddonsConfiguration
            )
            // Resolves the function type bound at the end of this module. Kodein matches the full
            // generic type, so this parameter list must stay identical to that binding.
            val createAddonManager = instance<(
                DeviceContext,
                OkHttpClient,
                AddonFactoryConfiguration,
                Map<ObfuscatedProfileIdType, String>,
                Map<ObfuscatedPersonaIdType, String>,
                String?,
                AddonManagerDelegate?,
                PlayerMetadata?
            ) -> AddonManager>()
            // The device context goes through the `DeviceContext` factory above using the
            // application context. `instanceOrNull` passes null for `PlayerMetadata` when no
            // binding exists instead of failing.
            createAddonManager(
                instance(arg = DeviceContextArgs(instance(tag = "APPLICATION_CONTEXT"), instance())),
                instance(),
                addonFactoryConfiguration,
                args.obfuscatedProfileIds,
                args.obfuscatedPersonaIds,
                instance<String>(tag = "DRM_DEVICE_ID"),
                args.addonManagerDelegate,
                instanceOrNull()
            )
        }

        // Returns a reference to `AddonManagerFactory.create`, so the actual construction happens
        // only when the `AddonManager` factory invokes it.
        bind<(
            DeviceContext,
            OkHttpClient,
            AddonFactoryConfiguration,
            Map<ObfuscatedProfileIdType, String>,
            Map<ObfuscatedPersonaIdType, String>,
            String?,
            AddonManagerDelegate?,
            PlayerMetadata?
        ) -> AddonManager>() with provider { AddonManagerFactory::create }
    }

    private val ovpModule = DI.Module("OVPModule") {
        // A singleton, so the first lookup fixes the service for the life of this container.
        bind<OVPService>() with singleton { OvpServiceFactory(this@CoreInjector).provide(di) }
    }

    private val bookmarkModule = DI.Module("BookmarkModule") {
        BookmarkModule()(this)
    }

    private val drmMainModule = DI.Module("DrmModule-main") {
        // These three singletons receive this injector, so the fields they read must be set before
        // their first lookup.
        bind<String>(tag = DRM_DEVICE_ID) with singleton { DrmDeviceIdProvider(this@CoreInjector).provide(di) }
        bind<PropositionType>(tag = PROPOSITION) with singleton { PropositionProvider(this@CoreInjector).provide(di) }
        bind<DRM>(tag = DRM) with singleton { DrmConfigProvider(this@CoreInjector).provide(di) }
        // A provider, so capabilities are fetched again on each lookup.
        bind<MediaDrmCapabilities>() with provider { MediaDrmCapabilitiesProvider.provide(di) }
    }

    private val downloadModule = DI.Module("DownloadModule-main") {
        // Tag value differs from its constant name; use the constant.
        bind<Boolean>(CONFIG_ALLOW_DOWNLOADS_ON_CELLULAR) with singleton { CellularDownloadsProvider(this@CoreInjector).provide(di) }
        bind<DownloadManager>() with singleton { DownloadManagerFactory(this@CoreInjector).provide(di) }
    }

    /**
     * Fully qualified because an unqualified name here would refer to this property itself, not
     * the top-level module.
     */
    private val connectionMonitorModule = com.sky.core.player.sdk.di.connectionMonitorModule

    private val playerModule = PlayerModule.module()

    private val playerEngineModule = PlayerEngineModule.module()

    /**
     * The DI container for the CoreInjector.
     */
    public override val di: DI = DI {
        // Exposes this injector under `CORE_INJECTOR` so bindings can reach its mutable fields
        // through `di`.
        bind<DIAware>(CORE_INJECTOR) with instance(this@CoreInjector)

        import(androidCoreModule)
        import(addonComponentsModule)
        import(bookmarkModule)
        import(connectionMonitorModule)
        import(coreModule)
        import(downloadModule)
        import(drmMainModule)
        import(ovpModule)
        import(playerModule)
        import(playerEngineModule)
        import(prefetchCoreModule)
        import(capabilitiesModule)
        import(
            FlavorDependentModule.module(applicationContext)
        )
    }

    /**
     * Null until the first `OkHttpClient` lookup creates and stores the shared client.
     */
    private var defaultOkHttpClient: OkHttpClient? = null

    /**
     * Public and mutable, null until set; this class never assigns it.
     */
    public var currentPrefetchingController : PrefetchingController? = null

    /**
     * Tag strings for bindings. Kodein matches tags by equality, so each constant's value, not its
     * name, is what lookups must use.
     */
    public companion object {
        public const val ASYNC_COROUTINE_SCOPE: String = "ASYNC_COROUTINE_SCOPE"
        public const val APPLICATION_CONTEXT: String = "APPLICATION_CONTEXT"
        public const val BUILD_CONFIG_AD_STRATEGY: String = "BUILD_CONFIG_AD_STRATEGY"
        public const val BUILD_CONFIG_DEBUG: String = "BUILD_CONFIG_DEBUG"
        public const val BUILD_CONFIG_PREFERRED_MEDIA_TYPE: String =
            "BUILD_CONFIG_PREFERRED_MEDIA_TYPE"
        /**
         * Its value is a lowercase phrase, unlike the name-equals-value pattern of most constants
         * here.
         */
        public const val CONFIG_ALLOW_DOWNLOADS_ON_CELLULAR: String =
            "allow-downloads-on-cellular-configuration"
        public const val CORE_INJECTOR: String = "CORE_INJECTOR"
        public const val DRM: String = "DRM"
        public const val DRM_DEVICE_ID: String = "DRM_DEVICE_ID"
        public const val MAIN_THREAD_COROUTINE_SCOPE: String = "MAIN_THREAD_COROUTINE_SCOPE"
        public const val PARSED_URI: String = "PARSED_URI"
        public const val PROPOSITION: String = "PROPOSITION"
        public const val USER_AGENT: String = "USER_AGENT_STRING"
        /**
         * Three distinct tag values; two scopes sharing one value would make their lookups
         * collide.
         */
        public const val CAPABILITIES_SCOPE_PLAYER: String = "PLAYER_CAPABILITIES"
        public const val CAPABILITIES_SCOPE_SESSION: String = "SESSION_CAPABILITIES"
        public const val CAPABILITIES_SCOPE_DEVICE: String = "DEVICE_CAPABILITIES"
        public const val DISPLAY_DIMS: String = "DISPLAY_DIMS"
        public const val TIMELINE_ENABLED: String = "TIMELINE_ENABLED"
    }
}
