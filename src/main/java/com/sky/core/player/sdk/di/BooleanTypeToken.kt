package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps Boolean as a Kodein runtime type key.
 */
internal class BooleanTypeToken : TypeToken<Boolean> by generic<Boolean>()
