package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.PrecursorSessionState
import java.util.Queue

/**
 * The work VideoStartupTimerImpl hands to its event processor, one message at a time and in order.
 */
internal sealed class QueueMessage

internal class EventMessage(val event: Event) : QueueMessage()

internal class PrefetchMessage(val eventQueue: Queue<PrecursorSessionState>) : QueueMessage()

internal class FlushMessage(val callback: () -> Unit) : QueueMessage()
