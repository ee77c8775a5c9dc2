package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerControllerArgs
import com.sky.core.player.sdk.playerController.PlayerControllerImpl
import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Creates a [PlayerControllerImpl] whose injector is bound to the player's [VideoPlayerView].
 */
internal object PlayerControllerFactory2 : (org.kodein.di.a.b_2<*>, PlayerControllerArgs) -> PlayerControllerImpl {

    /**
     * playerInjector is a delegated property; its getter runs when it is read as the constructor
     * argument below, so a failed lookup surfaces there.
     */
    override fun invoke(builder: org.kodein.di.a.b_2<*>, args: PlayerControllerArgs): PlayerControllerImpl {
        val parentDI = builder.c() as org.kodein.di.g
        val view = args.videoPlayerView
        val trigger = parentDI.c()
        // Switches the injection context to the player view
        val viewDI = org.kodein.di.h.a(
            parentDI,
            org.kodein.di.j.a.a(
                typeToken(PlayerViewContextTypeReference().superType) as TypeToken<VideoPlayerView>,
                view,
                org.kodein.di.a.x.a_6
            ),
            trigger
        ) as org.kodein.di.g
        // The lambda captures this local, so the player injector is made for the same view that
        // the context switch above uses.
        val injectorArgument = args.videoPlayerView
        val playerInjector: org.kodein.di.g by org.kodein.di.h.a(
            viewDI,
            typeToken(PlayerInjectorArgTypeReference().superType) as TypeToken<VideoPlayerView>,
            typeToken(PlayerInjectorTypeReference().superType) as TypeToken<org.kodein.di.g>,
            "PLAYER_INJECTOR"
        ) { injectorArgument }
        return PlayerControllerImpl(
            args.controllerArgument,
            playerInjector
        )
    }
}
