/*
 * Kodein type token for a ReceiveChannel of Unit, keeping its generic argument.
 */
package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.channels.ReceiveChannel
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class ChannelType: TypeToken<ReceiveChannel<Unit>> by generic<ReceiveChannel<Unit>>()
