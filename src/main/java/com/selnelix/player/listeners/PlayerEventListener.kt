package com.selnelix.player.listeners

/**
 * The engine's player events as the player screen hands them to its presenter.
 */
interface PlayerEventListener : PlayerListener
