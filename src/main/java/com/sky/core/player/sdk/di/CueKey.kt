/*
 * Kodein type token for EventLogger, built by delegating to generic<EventLogger>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.events.EventLogger
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CueKey: TypeToken<EventLogger> by generic<EventLogger>()
