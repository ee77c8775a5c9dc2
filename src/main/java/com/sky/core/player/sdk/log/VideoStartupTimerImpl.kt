/*
 * Records video startup timing events off the caller's thread by posting messages to an unbounded
 * actor on an injected coroutine scope, which applies them one at a time to a
 * SynchronousEventProcessor. Events and prefetch states feed the processor. A flush copies its
 * stats into a shared result and then runs the callback, so reads made inside the callback cover
 * messages queued before the flush. Before any flush, output is null and totals are empty.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.PrecursorSessionState

import java.util.Queue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

class VideoStartupTimerImpl(kodein: DI) : VideoStartupTimer {

    // All work on the event processor is serialized through this actor's queue.
    private val queue = processEventQueue(kodein.direct.instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE"))
    private val eventProcessor = SynchronousEventProcessor()

    /**
     * Written only by the actor and read from any thread; the whole result object is replaced at
     * once, so readers see one snapshot.
     */
    @Volatile
    private var vstResult = VstResult(null, emptyMap())

    override fun log(event: Event) {
        // Sending to an unlimited channel never suspends, and the send result is not checked.
        queue.trySend(EventMessage(event))
    }

    override fun flush(callback: () -> Unit) {
        queue.trySend(FlushMessage(callback))
    }

    override fun setPrefetchEvents(events: Queue<PrecursorSessionState>) {
        queue.trySend(PrefetchMessage(events))
    }

    override fun getVstTotals(): List<VideoStartupTimeDataItem> =
        vstResult.totals.map { (name, time) -> VideoStartupTimeDataItem(name, time) }

    override fun getVstOutput(): String? = vstResult.output

    private fun processEventQueue(scope: CoroutineScope): SendChannel<QueueMessage> =
        scope.actor<QueueMessage>(capacity = Channel.UNLIMITED) {
            for (msg in channel) {
                when (msg) {
                    is EventMessage -> eventProcessor.recordEvent(msg.event)
                    is PrefetchMessage -> eventProcessor.enqueueStates(msg.eventQueue)
                    is FlushMessage -> {
                        // The snapshot is stored before the callback runs, so the callback can
                        // read the new totals.
                        vstResult = eventProcessor.getStats()
                        msg.callback()
                    }
                }
            }
        }

    // Routes an encoded call code to the matching member; unknown codes yield null.
    @Suppress("UNCHECKED_CAST")
    override fun dispatch(code: Int, vararg args: Any?): Any? = when (code % DISPATCH_MODULUS) {
        // Starts a second actor on the given scope, separate from the queue field.
        4 -> processEventQueue(args[0] as CoroutineScope)
        1369 -> {
            flush(args[0] as () -> Unit)
            null
        }
        3443 -> getVstOutput()
        3444 -> getVstTotals()
        4123 -> {
            log(args[0] as Event)
            null
        }
        6494 -> {
            setPrefetchEvents(args[0] as Queue<PrecursorSessionState>)
            null
        }
        else -> null
    }

    private companion object {
        const val DISPATCH_MODULUS = 7469
    }
}
