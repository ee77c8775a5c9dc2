package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.channels.x
import org.kodein.type.TypeReference

/**
 * Keeps the out-projected type argument, which a plain class literal would erase.
 */
class UnitChannelToken : TypeReference<x<out kotlin.ae>>()
