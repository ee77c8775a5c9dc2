package com.sky.core.player.sdk.data

import kotlin.coroutines.CoroutineContext

// Session wide configuration data for Ticker
data class TickerArgs(
    var interval: Long = 0,
    var context: CoroutineContext? = null,
)
