package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeReference

/**
 * Same Configuration type as ConfigurationToken, so without a tag both reach one binding.
 */
class ConfigurationToken2 : TypeReference<Configuration>()
