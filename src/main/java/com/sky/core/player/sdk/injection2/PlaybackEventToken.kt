package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineItemImpl
import org.kodein.type.TypeReference

/**
 * Concrete PlayerEngineItemImpl, a separate key from PlayerEngineItem in AnalyticsListenerToken.
 */
class PlaybackEventToken : TypeReference<PlayerEngineItemImpl>()
