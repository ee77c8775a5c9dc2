package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.a.i

/**
 * Type argument is PlayerConfiguration; as its own subclass it is a distinct type.
 */
class DataItemKey : i<PlayerConfiguration>()
