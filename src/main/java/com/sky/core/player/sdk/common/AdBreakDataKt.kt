/*
 * Tests whether ad breaks fall in a window ahead of or behind elapsedTime; both checks filter
 * through within and isWithin.
 */
package com.sky.core.player.sdk.common

import com.sky.core.player.addon.common.adbreak.AdBreakData

public fun List<AdBreakData>.areAdBreaksImminent(
  elapsedTime: Long?,
  imminentLimit: Long,
): Boolean {
  if(elapsedTime == null) return false
  return within(from = elapsedTime , to = elapsedTime + imminentLimit).isNotEmpty()
}

public fun List<AdBreakData>.areAdBreaksRecent(
  elapsedTime: Long?,
  recentLimit: Long,
): Boolean {
  if (elapsedTime == null) return false
  val from = elapsedTime - recentLimit
  val to = elapsedTime
  return within(from = from, to = to).isNotEmpty()
}

public fun List<AdBreakData>.within(
  from: Long,
  to: Long,
): List<AdBreakData> =
  filter { adBreak ->
    adBreak.isWithin(from, to)
  }

/**
 * The range is inclusive and only the start or the end is tested: with from=10 and to=20, a break
 * starting at 5 with duration 20 ends at 25, so it does not match even though it spans the window.
 */
public fun AdBreakData.isWithin(
  from: Long,
  to: Long,
): Boolean = (from..to)
  .run { startTime in this || startTime + totalDuration in this }
