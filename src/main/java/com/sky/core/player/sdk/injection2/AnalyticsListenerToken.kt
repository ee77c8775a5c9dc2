package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineItem
import org.kodein.type.TypeReference

/**
 * Captures the PlayerEngineItem type, keyed apart from PlayerEngineItemImpl.
 */
class AnalyticsListenerToken : TypeReference<PlayerEngineItem>()
