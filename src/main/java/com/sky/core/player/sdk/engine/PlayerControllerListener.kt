package com.sky.core.player.sdk.engine

/**
 * getEngine and replaceEngine both return a PlayerEngine, which PlayerController implements.
 */
interface PlayerControllerListener {
    fun getEngine(): PlayerEngine
    fun replaceEngine(): PlayerEngine
    fun isReady(): Boolean
    fun release()
}
