package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.debug.PlayerDebugEventSource
import org.kodein.type.TypeReference

/**
 * Captures PlayerDebugEventSource, separate from DebugEventProvider in DebugLoggerToken.
 */
class DebugReporterToken : TypeReference<PlayerDebugEventSource>()
