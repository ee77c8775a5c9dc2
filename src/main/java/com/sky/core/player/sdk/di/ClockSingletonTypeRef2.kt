/*
 * Kodein type token for Clock that delegates all members to generic<Clock>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ClockSingletonTypeRef2 : TypeToken<Clock> by generic<Clock>()
