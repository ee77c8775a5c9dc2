/*
 * Registers the Kodein bindings for DRM, the player engine and its items, debug events,
 * thumbnails, network monitoring and device health on a DI builder. The object is itself a
 * function on DI.Builder, so it can be passed wherever a module lambda is expected, and invoke
 * simply calls configure. Singleton bindings share one instance per container, while factory
 * bindings build a new object from each argument passed at lookup. Two private file-level helpers
 * wrap Android static calls and are bound as tagged function values.
 */
package com.sky.core.player.sdk.di

import android.app.Application
import android.content.Context
import android.media.MediaDrm
import android.util.Base64
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.sdk.data.PlayerEngineArgs
import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.DeviceHealthCollectorArgs
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.debug.VideoDebugEventProviderImpl
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.playerEngine.drm.MediaDrmProviderImpl
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineImpl
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemImpl
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.scte35.ScteSignalManager
import com.sky.core.player.sdk.thumbnails.ThumbnailManager
import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImpl
import com.sky.core.player.sdk.thumbnails.ThumbnailManagerImplArgs
import com.sky.core.player.sdk.util.NetworkMonitor
import com.sky.core.player.sdk.util.NetworkMonitorImpl
import java.util.UUID
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

internal object DrmModuleConfigurer : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        configure(builder)
    }

    fun configure(builder: DI.Builder) {
        with(builder) {
            // Singleton, so every consumer in the same container shares one lazily created
            // provider.
            bind<DrmProvider>() with singleton { MediaDrmProviderImpl() }
            // Consumers must ask for both this exact function type and the tag, because Kodein
            // keys a binding on both.
            bind<(ByteArray, Int) -> String>(tag = "base64_encoder") with provider {
                ::base64Encode
            }
            bind<(UUID) -> Boolean>(tag = "cryptoscheme-checker") with provider {
                ::isCryptoSchemeSupported
            }
            // Default scheme identifier, which the MediaDrm binding below reads through the same
            // tag.
            bind<UUID>(tag = "mediadrm-uuid") with singleton { UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed") }
            // An argument-free MediaDrm lookup resolves here and reuses one instance; the factory
            // below is a separate key because it takes a UUID argument.
            bind<MediaDrm>() with singleton { MediaDrm(instance(tag = "mediadrm-uuid")) }
            // Each call opens a new MediaDrm for the given scheme.
            bind<MediaDrm>() with factory { uuid: UUID -> MediaDrm(uuid) }
            // Each of the ten constructor parameters is resolved from the container by its
            // declared type, so every one needs its own binding.
            bind<PlayerEngine>() with factory { args: PlayerEngineArgs ->
                PlayerEngineImpl(
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance()
                )
            }
            // The item receives the container itself so it can resolve further dependencies when
            // it needs them.
            bind<PlayerEngineItemInternal>() with factory { args: PlayerEngineItemArgs ->
                PlayerEngineItemImpl(args, di)
            }
            bind<HelioVideoEngineBuilder>() with provider { HelioVideoEngineBuilder() }
            bind<VideoDebugEventProvider>() with factory { helioBuilder: HelioVideoEngineBuilder ->
                VideoDebugEventProviderImpl(helioBuilder)
            }
            bind<ScteSignalManager>() with provider { ScteSignalManager() }
            // Application must be bound in the container, or the lookup fails at resolution time.
            bind<ThumbnailManager>() with factory { args: ThumbnailManagerImplArgs ->
                ThumbnailManagerImpl(
                    instance<Application>(),
                    instance(),
                    args.playbackView,
                )
            }
            bind<NetworkMonitor>() with factory { provider: Context ->
                NetworkMonitorImpl(provider)
            }
            bind<DeviceHealthCollector>() with factory { args: DeviceHealthCollectorArgs ->
                DeviceHealthCollector(args)
            }
        }
    }
}
/**
 * Encodes [input] as a Base64 string using the given [Base64] [flags].
 */
private fun base64Encode(input: ByteArray, flags: Int): String = Base64.encodeToString(input, flags)

/**
 * Bound above under the "cryptoscheme-checker" tag.
 */
private fun isCryptoSchemeSupported(uuid: UUID) = MediaDrm.isCryptoSchemeSupported(uuid)
