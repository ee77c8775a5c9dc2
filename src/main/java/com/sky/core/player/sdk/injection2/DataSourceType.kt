package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeReference

/**
 * Captures PlayerConfiguration; go by the type argument, not the name.
 */
class DataSourceType : TypeReference<PlayerConfiguration>()
