/*
 * Builds a PlayerEngineItemImpl from the view, logger, user agent and buffering limit carried in
 * PlayerEngineArgs, plus the PlayerConfiguration resolved from the binding container and that
 * container's DI.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PlayerEngineArgs
import com.sky.core.player.sdk.engine.PlayerEngineItemImpl
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

internal object PlayerEngineFactory {
    fun createPlayerEngine(
        container: BindingDI<*>,
        playerEngineArgs: PlayerEngineArgs
    ): PlayerEngineItemImpl {
        val videoPlayerView = playerEngineArgs.videoPlayerView
        // Taken from the container rather than the arguments, so it follows whatever
        // PlayerConfiguration binding is in scope.
        val configuration = container.instance<PlayerConfiguration>()
        val logger = playerEngineArgs.logger

        return PlayerEngineItemImpl(
            videoPlayerView,
            configuration,
            logger,
            container.di,
            playerEngineArgs.userAgent,
            playerEngineArgs.bufferingLimitInMilliseconds
        )
    }
}
