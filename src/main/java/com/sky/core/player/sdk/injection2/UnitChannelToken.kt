package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.channels.x
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Keeps the out-projected type argument, which a plain class literal would erase.
 */
class UnitChannelToken : TypeToken<x<out kotlin.ae>> by generic<x<out kotlin.ae>>()
