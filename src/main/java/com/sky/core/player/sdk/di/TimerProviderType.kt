/*
 * TypeToken for java.util.Timer, delegating to generic() for its runtime type.
 */
package com.sky.core.player.sdk.di

import java.util.Timer
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class TimerProviderType : TypeToken<Timer> by generic<Timer>()
