package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.events.EventLogger
import org.kodein.type.TypeReference

/**
 * Subclassing keeps EventLogger readable at runtime as the generic type argument.
 */
class PlaybackEventsToken : TypeReference<EventLogger>()
