/*
 * Kodein type token for TickerArgs, delegating to generic<TickerArgs>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.TickerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlaybackDataToken : TypeToken<TickerArgs> by generic<TickerArgs>()
