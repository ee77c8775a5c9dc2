/*
 * Combines the SDK's ad and player event listeners with methods to add and remove app
 * PlayerListeners and to signal a player stop.
 */
package com.selnelix.player.core.control

import com.selnelix.player.listeners.PlayerListener
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.sdk.di.PlayerEventListener

internal interface ProxyPlayerListenerController : AdEventListener, PlayerEventListener {
    fun addListener(listener: PlayerListener)
    fun removeListener(listener: PlayerListener)
    fun onPlayerStop()
}
