package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.channels.x
import org.kodein.type.TypeReference

/**
 * The Unit type argument stays part of this token through subclassing.
 */
internal class ChannelType: TypeReference<x<Unit>>()
