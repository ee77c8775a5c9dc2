/*
 * Kodein type token for Timeline, built by delegating to generic<Timeline>().
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class UnitKey : TypeToken<Timeline> by generic<Timeline>()
