package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.trigger.PlayheadTrigger

/**
 * Same match-all predicate as RetrySessionPlayheadFilter, used with removeAll.
 */
internal object StopInternalPlayheadFilter : (PlayheadTrigger) -> Boolean {

    // Matches every trigger, so all playhead triggers are cleared.
    override fun invoke(trigger: PlayheadTrigger) = trigger is PlayheadTrigger
}
