/*
 * Creates a PlayerDebugEventSource for the given player; the result depends only on the player
 * argument, not the container.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.debug.PlayerDebugEventSource
import com.sky.playerframework.player.coreplayer.Player
import org.kodein.di.bindings.BindingDI

internal object PlayerDebugFactory {

    fun createPlayerDebug(container: BindingDI<*>, player: Player): PlayerDebugEventSource {
        return PlayerDebugEventSource(player)
    }
}
