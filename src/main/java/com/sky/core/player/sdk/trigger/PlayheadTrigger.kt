package com.sky.core.player.sdk.trigger

import com.newrelic.agent.android.instrumentation.Instrumented
import hi0.o_2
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
     * When j() equals k(), no start time is counted as inside, even one equal to both. Otherwise
     * both bounds are inclusive.
     */
    open fun containsPlayhead(range: o_2) = range.run {
        if (j() == k()) {
            false
        } else {
            (j() <= startTime) && (startTime <= k())
        }
    }
}
