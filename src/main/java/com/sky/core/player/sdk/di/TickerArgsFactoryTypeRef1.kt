/*
 * Kodein type token for TickerArgs that delegates to generic<TickerArgs>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.TickerArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TickerArgsFactoryTypeRef1 : TypeToken<TickerArgs> by generic<TickerArgs>()
