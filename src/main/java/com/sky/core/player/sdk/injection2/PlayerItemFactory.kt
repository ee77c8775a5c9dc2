/*
 * Creates a PlayerEngineItem from the view and logger carried in PlayerEngineItemArgs, plus the DI
 * instance of the binding container that invokes it.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.engine.PlayerEngineItem
import org.kodein.di.bindings.BindingDI

internal object PlayerItemFactory {
    fun createPlayerItem(
        container: BindingDI<*>,
        playerEngineItemArgs: PlayerEngineItemArgs
    ): PlayerEngineItem {
        return PlayerEngineItem(
            playerEngineItemArgs.view,
            playerEngineItemArgs.logger,
            container.di
        )
    }
}
