package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineManagerImpl
import org.kodein.type.TypeReference

/**
 * Concrete PlayerEngineManagerImpl, keyed apart from PlayerEngineManager in SessionEventToken.
 */
class TrackEventToken : TypeReference<PlayerEngineManagerImpl>()
