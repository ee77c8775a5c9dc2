/*
 * Write side of the player events: post publishes one event.
 */
package com.selnelix.player

interface PlayerEventSink {

    fun post(playerEvent: PlayerEvent)

}
