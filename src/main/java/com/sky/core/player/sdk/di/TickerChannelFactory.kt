/*
 * Kodein factory that turns TickerArgs into a kotlinx ticker channel of Unit. args.interval sets
 * the period in milliseconds, and a null args.context falls back to EmptyCoroutineContext. invoke
 * and provide build the same channel, and each call starts a new ticker.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.TickerArgs
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import org.kodein.di.bindings.BindingDI
import kotlin.coroutines.EmptyCoroutineContext

object TickerChannelFactory : (BindingDI<Any>, TickerArgs) -> ReceiveChannel<Unit> {
    override fun invoke(model : BindingDI<Any>, args : TickerArgs) : ReceiveChannel<Unit> {
        // With initialDelayMillis 0, the first tick is ready at once; for an interval of 500,
        // ticks come at about 0, 500 and 1000 ms.
        return ticker(
                delayMillis = args.interval,
                initialDelayMillis = 0,
                context = args.context ?: EmptyCoroutineContext
        )
    }

    fun provide(model : BindingDI<Any>, args : TickerArgs) : ReceiveChannel<Unit> {
        return ticker(
                delayMillis = args.interval,
                initialDelayMillis = 0,
                context = args.context ?: EmptyCoroutineContext
        )
    }
}
