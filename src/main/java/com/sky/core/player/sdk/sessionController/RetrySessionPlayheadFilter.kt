package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.trigger.PlayheadTrigger

/**
 * Passed to removeAll when a session retries; the predicate below decides which triggers go.
 */
internal object RetrySessionPlayheadFilter : (PlayheadTrigger) -> Boolean {

    // Matches every trigger, so all playhead triggers are cleared.
    override fun invoke(trigger: PlayheadTrigger): Boolean = trigger is PlayheadTrigger
}
