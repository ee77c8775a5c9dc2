package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.time.Clock

import org.kodein.type.TypeReference

/**
 * Kodein type token for Clock, used as a binding key.
 */
@Suppress("unused")
class ClockTypeRef internal constructor() : TypeReference<Clock>()
