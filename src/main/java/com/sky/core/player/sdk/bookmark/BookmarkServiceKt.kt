package com.sky.core.player.sdk.bookmark

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Trigger [action] periodically every [periodMs] milliseconds.
 *
 * @param scope The coroutine scope on which to launch trigger job
 * @param periodMs The time between each execution of action in milliseconds
 * @param action The action to run once every [periodMs] milliseconds
 *
 * @return [Job] that will execute action periodically until cancelled or one
 * of its parents completes.
 */
public fun launchPeriodic(
  scope: CoroutineScope,
  periodMs: Long,
  action: () -> Unit,
) = scope.launch {
  while (isActive) { // also cancels if job cancelled
    // The first action runs only after one full period; delay suspends cancellably, so cancelling
    // during the wait skips the pending action.
    delay(periodMs)
    action()
  }
}
