/*
 * Kodein type token for ReceiveChannel<Unit>, built with generic<ReceiveChannel<Unit>>() so the
 * Unit type argument survives erasure.
 */
package com.sky.core.player.sdk.di

import kotlin.Unit
import kotlinx.coroutines.channels.ReceiveChannel
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ReceiveChannelFactoryTypeRef2 : TypeToken<ReceiveChannel<Unit>> by generic<ReceiveChannel<Unit>>() {}
