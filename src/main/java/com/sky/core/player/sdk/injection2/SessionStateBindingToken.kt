package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.BufferingTimer
import org.kodein.type.TypeReference

/**
 * Subclassing keeps BufferingTimer available at runtime despite generic erasure.
 */
class SessionStateBindingToken : TypeReference<BufferingTimer>()
