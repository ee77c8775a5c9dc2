package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.debug.DebugEventProvider
import org.kodein.type.TypeReference

/**
 * Captures DebugEventProvider, keyed apart from PlayerDebugEventSource in DebugReporterToken.
 */
class DebugLoggerToken : TypeReference<DebugEventProvider>()
