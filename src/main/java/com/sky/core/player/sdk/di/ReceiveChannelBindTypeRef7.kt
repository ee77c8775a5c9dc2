/*
 * Kodein type token for ReceiveChannel<Unit> that keeps the Unit type argument, which erasure
 * would drop.
 */
package com.sky.core.player.sdk.di

import kotlin.Unit
import kotlinx.coroutines.channels.ReceiveChannel
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ReceiveChannelBindTypeRef7 : TypeToken<ReceiveChannel<Unit>> by generic<ReceiveChannel<Unit>>()
