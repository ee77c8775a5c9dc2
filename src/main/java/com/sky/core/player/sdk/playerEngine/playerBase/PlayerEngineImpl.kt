package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.ui.VideoCoreView
import com.sky.core.player.sdk.util.Capabilities
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Main concrete implementation for PlayerEngine interface.
 * PlayerEngine has a responsibility to provide items.
 *
 * @param playerView [VideoCoreView] implementation for showing to the user.
 * @param configuration [Configuration] used in PlayerEngineItem.
 * @param kodein DI for resolving the PlayerEngineItem.
 */
internal class PlayerEngineImpl(
    private val playerView: VideoCoreView,
    private val configuration: Configuration,
    private val capabilities: Capabilities,
    private val kodein: DI,
) : PlayerEngine {

    override var playerEngineItem: PlayerEngineItem? = null

    override fun createItem(): PlayerEngineItemInternal {
        // The new item is built before the old one is cleared, so only one item is held at a time.
        // A replaced item gets clear() only, not disposeView().
        return createItemInternal().also {
            playerEngineItem?.clear()
            playerEngineItem = it
        }
    }

    private fun createItemInternal(): PlayerEngineItemInternal {
        val playerEngineItemArgs = PlayerEngineItemArgs(
            playerView = playerView,
            capabilities = capabilities,
            pConfiguration = configuration
        )

        // The item is resolved from the DI container with arguments built from this engine's view,
        // capabilities and configuration.
        return with(kodein) { direct.instance(arg = playerEngineItemArgs) }
    }

    override fun destroy() {
        // Only disposeView() runs here. After this, createItem() has no previous item to clear.
        playerEngineItem?.disposeView()
        playerEngineItem = null
    }

}
