package com.sky.core.player.sdk.di

import java.util.Timer
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps Timer as the generic type at runtime.
 */
internal class TimerBindType : TypeToken<Timer> by generic<Timer>()
