package com.sky.core.player.sdk.di

import kotlin.Unit
import kotlinx.coroutines.channels.ReceiveChannel
import org.kodein.type.TypeReference

/**
 * The factory's result type, with its Unit element type kept past erasure.
 */
class ReceiveChannelFactoryTypeRef2 : TypeReference<ReceiveChannel<Unit>>() {}
