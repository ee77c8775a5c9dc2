/*
 * Wraps a VideoPlayerView together with the CoreInjector resolved under the "CORE_INJECTOR" tag
 * into a VideoPlayerInjector.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

internal object CoreInjectorFactory : (BindingDI<VideoPlayerView>, VideoPlayerView) -> VideoPlayerInjector {

    override fun invoke(builder: BindingDI<VideoPlayerView>, videoPlayerView: VideoPlayerView): VideoPlayerInjector {
        // Resolved at once through the binding's direct DI; the lookup fails if nothing is bound
        // under this tag.
        val coreInjector = builder.instance<CoreInjector>(tag = "CORE_INJECTOR")
        return VideoPlayerInjector(
            videoPlayerView,
            coreInjector
        )
    }
}
