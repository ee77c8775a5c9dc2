/*
 * Kodein type token for Clock that delegates every member to generic<Clock>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ClockBindTypeRef2 : TypeToken<Clock> by generic<Clock>()
