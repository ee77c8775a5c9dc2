/*
 * A factory that turns TickerArgs into a channel that ticks with Unit.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.TickerArgs
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import org.kodein.di.bindings.BindingDI
import kotlin.coroutines.EmptyCoroutineContext

internal class EventChannelProvider : (BindingDI<*>, TickerArgs) -> ReceiveChannel<Unit> {
	companion object {
		val instance = EventChannelProvider()
	}

	/**
	 * A null context falls back to EmptyCoroutineContext. With an interval of 1000, the first tick
	 * comes after 1000 ms and the next ones every 1000 ms.
	 */
	override fun invoke(unused: BindingDI<*>, args: TickerArgs) =
			ticker(args.interval, context = args.context ?: EmptyCoroutineContext)
}
