/*
 * Registers Kodein bindings for the player engine: a new priority queue of (Long, Boolean) pairs
 * on each request, and one shared CaptioningManager.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.view.accessibility.CaptioningManager
import java.util.Queue
import java.util.concurrent.PriorityBlockingQueue
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

object PlayerEngineModule : Module {

    override fun module(): DI.Module = DI.Module("PlayerEngineModule") {
        // The Any argument is ignored, so every request builds an empty queue; poll returns the
        // smallest first value, e.g. 100 before 300.
        bind<Queue<Pair<Long, Boolean>>>() with factory { _: Any ->
            // Ordered by the first value of each pair
            PriorityBlockingQueue<Pair<Long,Boolean>>(INITIAL_SEEK_QUEUE_SIZE) { (a, _): Pair<Long,Boolean>, (b, _): Pair<Long,Boolean> ->
                (a - b).toInt()
            }
        }
        // Built once, on first request, then reused.
        bind<CaptioningManager>(overrides = null) with singleton {
            val context by di.instance<Context>(tag = "APPLICATION_CONTEXT")
            context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
        }
    }

    /**
     * Only the starting capacity; the queue grows past four entries.
     */
    const val INITIAL_SEEK_QUEUE_SIZE = 4
}
