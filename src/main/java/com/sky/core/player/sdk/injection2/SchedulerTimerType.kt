package com.sky.core.player.sdk.injection2

import java.util.Timer
import org.kodein.type.TypeReference

/**
 * Captures Timer, identical to TimerType despite the different class name.
 */
class SchedulerTimerType : TypeReference<Timer>()
