package com.selnelix.player.tracks;

import java.util.concurrent.TimeUnit;

/**
 * Returns the time from {@code available} to {@code position} in {@code durationUnit},
 * or zero when {@code available} is not positive or not before {@code position}.
 */
public final class TimeWindow {

  /**
   * Units are converted to millis before comparing. For example, available 2 s, position 5000 ms
   * and durationUnit SECONDS give 5000 - 2000 = 3000 ms, which is 3 s.
   */
  public static long remainingDuration(long available, TimeUnit availableUnit,
                                       long position, TimeUnit positionUnit,
                                       TimeUnit durationUnit) {
    long availableMillis = availableUnit.toMillis(available);
    long positionMillis = positionUnit.toMillis(position);

    long remainingDurationMillis = (availableMillis > 0) &&
        (availableMillis < positionMillis) ?
        positionMillis - availableMillis :
        durationUnit.convert(0, TimeUnit.MILLISECONDS);

    // Converting to a coarser unit truncates, so 1500 ms becomes 1 s.
    return durationUnit.convert(remainingDurationMillis,
        TimeUnit.MILLISECONDS);
  }

}
