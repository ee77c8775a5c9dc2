/*
 * Wires the Conviva analytics addon into a Kodein container that builds on a parent container
 * supplied by the caller. The parent must supply the device context, app configuration, brand, DRM
 * device id, coroutine scope and tagged profile ids that these bindings look up. Resolving
 * ConvivaAddon pulls in the analytics wrapper, the brand metadata adapter and the buffering
 * workaround. The workaround is built on the same singleton wrapper as the addon. The brand
 * adapter wraps the common adapter.
 */
package com.sky.core.player.sdk.addon.conviva.di

import com.sky.core.player.sdk.addon.conviva.AudioTrackChangeInducedBufferingWorkaround
import com.sky.core.player.sdk.addon.conviva.ConvivaAddon
import com.sky.core.player.sdk.addon.conviva.ConvivaAnalyticsWrapper
import com.sky.core.player.sdk.addon.conviva.ConvivaAnalyticsWrapperImp
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.metadata.adapters.CommonConvivaMetadataAdapter
import com.sky.core.player.sdk.addon.conviva.metadata.adapters.ConvivaNowTvMetadataAdapter
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import common.AnalyticsVendor
import common.AppBrand
import com.sky.core.player.sdk.addon.AppConfiguration
import common.ConvivaConfiguration
import com.sky.core.player.addon.common.DeviceContext
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

open class ConvivaInjector(
    convivaConfiguration: ConvivaConfiguration,
    injector: DIAware,
) : DIAware {
    /**
     * This must be declared above di, because properties initialize in order and di imports this
     * module.
     */
    private val convivaModule = DI.Module("ConvivaModule") {
        // A provider builds a new addon on every resolution, but the wrapper and brand adapter it
        // receives are singletons, so every addon from this container shares them.
        bind<ConvivaAddon>() with provider {
            val wrapper: ConvivaAnalyticsWrapper = instance()
            val adapter: AddonMetadataAdapter<ConvivaMetadata> = instance()
            val workaround: AudioTrackChangeInducedBufferingWorkaround = instance()
            ConvivaAddon(convivaConfiguration, wrapper, adapter, workaround)
        }

        // This goes through an open extension so a subclass can swap the wrapper binding, and the
        // swapped wrapper then reaches both the addon and the workaround.
        bindConvivaAnalyticsWrapper(convivaConfiguration)

        bind<AudioTrackChangeInducedBufferingWorkaround>() with provider {
            // The scope comes from the parent container under this tag, and resolution fails if no
            // binding has it.
            val scope: CoroutineScope = instance(tag = "ASYNC_COROUTINE_SCOPE")
            val wrapper: ConvivaAnalyticsWrapper = instance()
            AudioTrackChangeInducedBufferingWorkaround(
                scope,
                wrapper
            )
        }

        // Common adapter, wrapped by the brand specific adapter bound below
        bind<AddonMetadataAdapter<*>>() with provider {
            val deviceContext: DeviceContext = instance()
            val appKey = instance<AppConfiguration>().appKey
            // This profile id is keyed by the Conviva vendor, while the brand adapter below asks
            // for the Freewheel one.
            val profileId: String = instance(tag = "OBFUSCATED_PROFILE_ID", arg = AnalyticsVendor.Conviva)
            CommonConvivaMetadataAdapter(
                deviceContext,
                convivaConfiguration,
                appKey,
                profileId
            )
        }

        // As a singleton, the brand is read once and the chosen adapter is reused afterwards.
        bind<AddonMetadataAdapter<ConvivaMetadata>>() with singleton {
            when (instance<AppBrand>()) {
                AppBrand.Nowtv, AppBrand.SkySportGlobal -> {
                    AddonMetadataAdapter.toAdapterOfDataSuperClass(
                        ConvivaNowTvMetadataAdapter(
                            drmDeviceId = instance(tag = "DRM_DEVICE_ID"),
                            metadataAdapter = instance<AddonMetadataAdapter<*>>(),
                            obfuscatedProfileId = instance(tag = "OBFUSCATED_PROFILE_ID", arg = AnalyticsVendor.Freewheel),
                        )
                    )
                }
            }
        }
    }

    open fun DI.Builder.bindConvivaAnalyticsWrapper(
        convivaConfiguration: ConvivaConfiguration,
    ) {
        bind<ConvivaAnalyticsWrapper>() with singleton {
            ConvivaAnalyticsWrapperImp(
                convivaConfiguration,
                instance<AppConfiguration>().settings,
                di
            )
        }
    }

    /**
     * Extending the parent lets the bindings above resolve types that this module never binds
     * itself.
     */
    override val di: DI = DI {
        extend(injector.di)
        import(convivaModule)
    }
}
