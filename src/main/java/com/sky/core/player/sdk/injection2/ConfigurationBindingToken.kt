package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeReference

/**
 * Subclassing captures PlayerConfiguration as a type argument Kodein can read.
 */
class ConfigurationBindingToken : TypeReference<PlayerConfiguration>()
