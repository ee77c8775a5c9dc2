package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Creates a [VideoPlayerInjector] for the given view using the core injector.
 */
internal object CoreInjectorFactory : (org.kodein.di.a.b_2<VideoPlayerView>, VideoPlayerView) -> VideoPlayerInjector {

    /**
     * The videoPlayerView argument plays no part in the lookup; only the type and the
     * "CORE_INJECTOR" tag choose the injector.
     */
    override fun invoke(builder: org.kodein.di.a.b_2<VideoPlayerView>, videoPlayerView: VideoPlayerView): VideoPlayerInjector {
        val coreInjector = (builder as org.kodein.di.r).a().a(
            typeToken(CoreInjectorTypeReference().superType) as TypeToken<org.kodein.di.g>,
            "CORE_INJECTOR"
        )
        return VideoPlayerInjector(
            videoPlayerView,
            coreInjector
        )
    }
}
