/*
 * Builds a PlayerControllerImpl from PlayerControllerArgs: the DI is scoped to the args'
 * VideoPlayerView, a DIAware injector is looked up under "PLAYER_INJECTOR" with that view as
 * argument, and it is passed with the lifecycle to the controller.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerControllerArgs
import com.sky.core.player.sdk.playerController.PlayerControllerImpl
import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance
import org.kodein.di.on

/**
 * Creates a [PlayerControllerImpl] whose injector is bound to the player's [VideoPlayerView].
 */
internal object PlayerControllerFactory2 : (BindingDI<*>, PlayerControllerArgs) -> PlayerControllerImpl {

    override fun invoke(builder: BindingDI<*>, args: PlayerControllerArgs): PlayerControllerImpl {
        val view = args.videoPlayerView
        // Switches the injection context to the player view
        val viewDI = builder.di.on(view)
        // Same object as view, typed as VideoPlayerView so the lookup matches a binding whose
        // argument type is VideoPlayerView.
        val injectorArgument: VideoPlayerView = args.videoPlayerView
        // Declared as a lazy delegate, but reading it for the constructor below resolves it there,
        // so a missing binding fails inside this method.
        val playerInjector: DIAware by viewDI.instance(tag = "PLAYER_INJECTOR", arg = injectorArgument)
        return PlayerControllerImpl(
            args.lifecycle,
            playerInjector
        )
    }
}
