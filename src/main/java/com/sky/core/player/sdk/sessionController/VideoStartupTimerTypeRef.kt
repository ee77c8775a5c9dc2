/*
 * Kodein type token for VideoStartupTimer, with an internal constructor and TypeToken behaviour
 * taken from generic.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.log.VideoStartupTimer

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class VideoStartupTimerTypeRef internal constructor() : TypeToken<VideoStartupTimer> by generic<VideoStartupTimer>()
