package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps Long as a Kodein runtime type key.
 */
internal class LongTypeToken : TypeToken<Long> by generic<Long>()
