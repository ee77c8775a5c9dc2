/*
 * Builds a PlayerControllerManager handed the binding receiver's DI container, so it resolves
 * dependencies from that same graph.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.playerController.PlayerControllerManager
import org.kodein.di.bindings.NoArgBindingDI

internal object PlayerControllerFactory {
    fun createPlayerController(
        receiver: NoArgBindingDI<*>
    ): PlayerControllerManager {
        return PlayerControllerManager(
            receiver.di
        )
    }
}
