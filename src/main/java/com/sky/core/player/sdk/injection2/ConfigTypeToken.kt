package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeReference

/**
 * Captures Clock; lookups through this token return a Clock.
 */
class ConfigTypeToken : TypeReference<Clock>()
