package com.sky.core.player.sdk.di

import java.util.Timer
import org.kodein.type.TypeReference

/**
 * Captures the same Timer type as TimerBindType, but in a separate class.
 */
internal class TimerProviderType : TypeReference<Timer>()
