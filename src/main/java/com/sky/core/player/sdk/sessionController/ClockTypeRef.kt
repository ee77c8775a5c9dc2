/*
 * Kodein type token for Clock, built by delegating to generic with the type reified.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.time.Clock

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class ClockTypeRef internal constructor() : TypeToken<Clock> by generic<Clock>()
