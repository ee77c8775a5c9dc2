package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.TickerArgs
import org.kodein.type.TypeReference

/**
 * The argument type a factory binding receives, kept past erasure.
 */
class TickerArgsFactoryTypeRef1 : TypeReference<TickerArgs>()
