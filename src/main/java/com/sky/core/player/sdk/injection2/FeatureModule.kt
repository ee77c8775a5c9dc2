package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerControllerArgs
import com.sky.core.player.sdk.playerController.SessionController
import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton

internal object FeatureModule : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.bindFeatureDependencies()
    }

    private fun DI.Builder.bindFeatureDependencies() {
        // A new controller on every lookup, for the view and lifecycle in the arguments.
        bind<SessionController>() with factory { args: PlayerControllerArgs ->
            PlayerControllerFactory2(this, args)
        }
        // One injector per view within each view's scope context.
        bind<DIAware>(tag = "PLAYER_INJECTOR") with scoped(VideoPlayerViewScopeRegistry).multiton { videoPlayerView: VideoPlayerView ->
            CoreInjectorFactory(this, videoPlayerView)
        }
        // Read once on first lookup; later flag changes are not seen.
        bind<Boolean>(tag = "TIMELINE_ENABLED") with singleton { FlagProvider(this) }
    }
}
