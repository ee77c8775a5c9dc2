package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.AddonManagerDelegateEvent
import java.util.concurrent.ConcurrentLinkedQueue
import org.kodein.di.bindings.BindingDI

/**
 * Factory binding body that creates a new [AddonManagerDelegateEvent] queue on each call.
 */
internal class AddonEventQueueFactory : (BindingDI<Any>, Any) -> ConcurrentLinkedQueue<AddonManagerDelegateEvent> {
    /**
     * Both arguments are ignored. Every call returns a new, empty, unbounded queue, so no two
     * callers ever share pending events.
     */
    override fun invoke(di: BindingDI<Any>, arg: Any): ConcurrentLinkedQueue<AddonManagerDelegateEvent> {
        return ConcurrentLinkedQueue()
    }

    companion object {
        val instance: AddonEventQueueFactory = AddonEventQueueFactory()
    }
}
