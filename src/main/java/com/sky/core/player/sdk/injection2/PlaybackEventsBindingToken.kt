/*
 * Kodein type token for EventLogger, with every TypeToken member delegated to
 * generic<EventLogger>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.events.EventLogger
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlaybackEventsBindingToken : TypeToken<EventLogger> by generic<EventLogger>()
