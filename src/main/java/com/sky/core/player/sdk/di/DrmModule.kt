/*
 * Groups the DRM and playback bindings into one Kodein module. The media DRM provider, the tagged
 * DRM scheme UUID and the media DRM are singletons, while the player engine, thumbnail manager and
 * debug event provider are factories built on each request.
 */
package com.sky.core.player.sdk.di

import java.util.UUID
import org.kodein.di.DI
import org.kodein.di.bindFactory
import org.kodein.di.bindSingleton

internal object DrmModule : Module {
    /**
     * Tag strings for bindings; callers must ask for the scheme UUID by MEDIA_DRM_UUID.
     */
    const val MEDIA_DRM_UUID = "mediadrm-uuid"
    const val BASE64_ENCODER = "base64_encoder"
    const val CRYPTOSCHEME_SUPPORT_CHECKER = "cryptoscheme-checker"

    /**
     * UuidProvider returns one of these two values, chosen by the bound DRM.
     */
    val WIDEVINE_UUID: UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
    val PLAYREADY_UUID: UUID = UUID(-0x65fb0f8667bfbd7aL, -0x546d19a41f77a06bL)

    override fun module(): DI.Module =
        DI.Module("DrmModule-helioplayer") {
            bindSingleton(creator = MediaDrmProviderFactory)
            bindSingleton(tag = MEDIA_DRM_UUID, creator = UuidProvider)
            bindSingleton(creator = MediaDrmFactory)
            // A bindFactory creator runs on every request and takes the caller's argument, such as
            // PlayerEngineArgs.
            bindFactory(creator = PlayerEngineFactory)
            bindFactory(creator = ThumbnailManagerFactory)
            bindFactory(creator = VideoDebugEventProviderFactory)
        }
}
