package com.sky.core.player.sdk.trigger

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.UUID

@Instrumented
internal sealed class PlayheadTrigger(
    val startTime: Long,
    private val action: () -> Unit,
    val id: String = UUID.randomUUID().toString(),
) {
    /**
     * Runs the action again on every call. Nothing here stops a trigger from firing twice.
     */
    fun execute() = action()
    /**
     * When first equals last, no start time is counted as inside, even one equal to both. Otherwise
     * both bounds are inclusive.
     */
    open fun containsPlayhead(range: LongRange) = range.run {
        if (first == last) {
            false
        } else {
            (first <= startTime) && (startTime <= last)
        }
    }
}
