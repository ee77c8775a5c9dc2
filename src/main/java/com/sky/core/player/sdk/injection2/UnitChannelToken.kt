/*
 * Token for ReceiveChannel<out Unit>; generic() keeps the out-projected Unit argument, not just
 * the bare ReceiveChannel type.
 */
package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.channels.ReceiveChannel
import org.kodein.type.TypeToken
import org.kodein.type.generic

class UnitChannelToken : TypeToken<ReceiveChannel<out Unit>> by generic<ReceiveChannel<out Unit>>()
