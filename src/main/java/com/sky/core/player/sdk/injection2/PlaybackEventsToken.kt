/*
 * Kodein type token for EventLogger, with each TypeToken member forwarded to
 * generic<EventLogger>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.events.EventLogger
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlaybackEventsToken : TypeToken<EventLogger> by generic<EventLogger>()
