package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import java.util.concurrent.ConcurrentLinkedQueue
import org.kodein.di.bindings.BindingDI

/**
 * Factory binding body that creates a new thread-safe FIFO queue of [PrecursorSessionResponse]
 * on each call.
 */
internal class PrecursorResponseQueueFactory : (BindingDI<Any>, Any) -> ConcurrentLinkedQueue<PrecursorSessionResponse> {
    override fun invoke(di: BindingDI<Any>, arg: Any): ConcurrentLinkedQueue<PrecursorSessionResponse> {
        // The argument is ignored. Each call returns a new empty queue, which is unbounded, never
        // blocks, and rejects null elements.
        return ConcurrentLinkedQueue()
    }

    companion object {
        val instance: PrecursorResponseQueueFactory = PrecursorResponseQueueFactory()
    }
}
