/*
 * Kodein type token for java.util.Timer, the same type TimerType captures.
 */
package com.sky.core.player.sdk.injection2

import java.util.Timer
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SchedulerTimerType : TypeToken<Timer> by generic<Timer>()
