/*
 * Kodein type token for java.util.Timer, like SchedulerTimerType.
 */
package com.sky.core.player.sdk.injection2

import java.util.Timer
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TimerType: TypeToken<Timer> by generic<Timer>()
