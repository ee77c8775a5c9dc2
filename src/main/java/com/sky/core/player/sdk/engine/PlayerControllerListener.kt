package com.sky.core.player.sdk.engine

/**
 * engine and replaceEngine both give a PlayerEngine, which PlayerController implements.
 */
interface PlayerControllerListener {
    var engine: PlayerEngine?
    fun replaceEngine(): PlayerEngine
    val isReady: Boolean
    fun release()
}
