package com.sky.core.player.sdk.injection2

import java.util.Timer
import org.kodein.type.TypeReference

/**
 * Captures Timer, the same type SchedulerTimerType captures, so both tokens match.
 */
class TimerType: TypeReference<Timer>()
