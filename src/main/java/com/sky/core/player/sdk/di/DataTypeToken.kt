package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps PlayerConfiguration as a Kodein runtime type key.
 */
internal class DataTypeToken : TypeToken<PlayerConfiguration> by generic<PlayerConfiguration>()
