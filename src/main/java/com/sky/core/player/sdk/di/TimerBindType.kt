package com.sky.core.player.sdk.di

import java.util.Timer
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps Timer as the generic type at runtime.
 */
internal class TimerBindType : TypeReference<Timer>()
