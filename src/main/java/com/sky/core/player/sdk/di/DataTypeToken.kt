package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps PlayerConfiguration as a Kodein runtime type key.
 */
internal class DataTypeToken : TypeReference<PlayerConfiguration>()
