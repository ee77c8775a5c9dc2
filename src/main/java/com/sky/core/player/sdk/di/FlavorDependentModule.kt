/*
 * Builds a Kodein DI module, parameterised by a Context, that binds the player's capability
 * checks, platform services, TTML parsing and media creation, and pulls in the DRM, download and
 * prefetch modules. Bindings resolve lazily when first requested, so their declaration order does
 * not matter. The player capabilities are built from the device capabilities, which in turn draw
 * on the codec list factory, the 4K display checker and the audio manager declared below. Several
 * bindings look up a Context under the tag APPLICATION_CONTEXT rather than using the parameter t.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.media.AudioManager
import android.media.MediaCodecList
import androidx.core.hardware.display.DisplayManagerCompat
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.sky.core.player.sdk.addon.ttml.SleEndTTMLEventExtractor
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.addon.ttml.TTMLParserImpl
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.playerEngine.playerBase.MediaFactory
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.Display4kChecker
import com.sky.core.player.sdk.util.Display4kCheckerImpl
import com.sky.core.player.sdk.util.HardwareCapabilities
import com.sky.core.player.sdk.util.HardwareCapabilitiesImpl
import com.sky.core.player.sdk.util.HelioPlayerErrorChecker
import com.sky.core.player.sdk.util.PlayerCapabilities
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

object FlavorDependentModule : ParameterisedModule<Context> {
    /**
     * With allowSilentOverride set to false, a binding here that clashes with one from an imported
     * module fails when the container is built.
     */
    override fun module(t: Context): DI.Module = DI.Module(
        "FlavorDependentModule-helioplayer",
        allowSilentOverride = false,
    ) {
        import(DrmModule.module())
        import(DownloadModule.module(t))
        import(PrefetchModule.module(t))

        // A singleton, so detection runs once per container; the codec list comes from the factory
        // below with 0 as its requested kind.
        bind<HardwareCapabilities>("DEVICE_CAPABILITIES") with singleton {
            HardwareCapabilitiesImpl(
                context = instance("APPLICATION_CONTEXT"),
                mediaCodecList = instance<Int, MediaCodecList>(arg = 0),
                provider = instance(),
                displayManagerCompat = instance(),
                display4kChecker = instance(),
                audioManager = instance(),
                systemPropertiesProvider = instance(),
                mediaDrmCapabilities = instance(),
            )
        }

        bind<Capabilities>("PLAYER_CAPABILITIES") with singleton {
            PlayerCapabilities(
                buildPropProvider = instance(),
                deviceCapabilityOverrideChecker = instance(),
                dynamicCapabilities = instance("DEVICE_CAPABILITIES"),
            )
        }

        // Each lookup with an Int creates a new MediaCodecList for that kind; nothing is cached.
        bind<MediaCodecList>() with factory { requestedKind: Int ->
            MediaCodecList(requestedKind)
        }

        bind<AudioManager>() with singleton {
            instance<Context>("APPLICATION_CONTEXT")
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        // A provider, so each retrieval creates a new checker.
        bind<Display4kChecker>() with provider {
            Display4kCheckerImpl(
                context = instance<Context>("APPLICATION_CONTEXT"),
                displayManagerCompat = instance<DisplayManagerCompat>(),
            )
        }

        bind<PlayerErrorChecker>() with provider {
            HelioPlayerErrorChecker()
        }

        // The factory argument is ignored; every call returns a new parser with one SLE end
        // extractor.
        bind<TTMLParser>(TTML_PARSER_SLE_END) with factory<Any, TTMLParserImpl> {
            TTMLParserImpl(listOf(SleEndTTMLEventExtractor()))
        }

        // Both cache factories are looked up by tag and must be bound elsewhere in the container.
        bind<MediaFactory>() with singleton {
            MediaFactory(
                instance<CacheDataSource.Factory>("download_storage_cache"),
                instance<CacheDataSource.Factory>("prefetch_storage_cache")
            )
        }

        bind<PlayerMetadata>() with singleton {
            PlayerMetadata()
        }
    }

    /**
     * Tag under which the TTML parser above is bound and retrieved.
     */
    const val TTML_PARSER_SLE_END = "TTML_PARSER_SLE_END"
}
