package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.events.EventLogger
import org.kodein.a.i

/**
 * Type argument is EventLogger, whatever the class name might suggest.
 */
class CueKey: i<EventLogger>()
