package com.sky.core.player.sdk.ui

/**
 * The window a session plays in: whether its content may be recorded and whether it keeps the
 * screen on.
 */
interface Display {
    fun allowScreenRecord(allow: Boolean)

    fun allowKeepScreenOn(allow: Boolean)
}
