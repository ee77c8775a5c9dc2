package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineManager
import org.kodein.type.TypeReference

/**
 * Captures PlayerEngineManager, keyed apart from PlayerEngineManagerImpl in TrackEventToken.
 */
class SessionEventToken : TypeReference<PlayerEngineManager>()
