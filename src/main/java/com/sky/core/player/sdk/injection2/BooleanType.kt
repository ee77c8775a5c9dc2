package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps the type argument available at runtime despite erasure.
 */
class BooleanType : TypeToken<Boolean> by generic<Boolean>()
