package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.events.EventLogger
import org.kodein.type.TypeReference

/**
 * Subclassing captures EventLogger so Kodein sees the type at runtime.
 */
class PlaybackEventsBindingToken : TypeReference<EventLogger>()
