package com.sky.blt.time;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helper class to correct/convert times
 */
public final class ServerTimeCalculator {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private ServerTimeStore timeStore;
    private ContextHolder contextHolder;
    private ElapsedClock clock;

    /**
     * Constructor
     *
     * @param timeStore holder of the server time in millis
     * @param contextHolder the context holder
     * @param clock helper class to return elapsed time
     */
    public ServerTimeCalculator(
            ServerTimeStore timeStore,
            ContextHolder contextHolder,
            ElapsedClock clock) {
        this.timeStore = timeStore;
        this.contextHolder = contextHolder;
        this.clock = clock;
    }

    /**
     * Set the universal/server time in the server time store
     *
     * @param serverTimeMillis the universal/server time in millis to be set in the server time store
     */
    public void setServerTime(Long serverTimeMillis) {
        // A null value is ignored and the previous offset is kept.
        if (serverTimeMillis != null) {
            // Server time 1,000,000 with elapsed time 400,000 stores 600,000. At elapsed time
            // 410,000 the corrected time is then 1,010,000.
            timeStore.setServerTimeMillis( toServerTimeMillis(serverTimeMillis) );
        }
    }

    /**
     *  Get the current time corrected by the universal/server time offset converted to the UTC
     *  time zone
     *
     * @return the current time corrected by the stored server time offset
     */
    public long getCorrectedTimeMillis() {
        // A non-null offset must already be stored: the addition below unboxes it.
        return createCalendar(UTC, timeStore.getServerTimeMillis()).getTimeInMillis();
    }

    /**
     * Create a calendar instance using a time zone and the server time in millis
     *
     * @param timeZone required time zone for the calendar instance
     * @param serverTimeMillis offset in millis added to the elapsed time to set the calendar time
     * @return calendar instance set with the time zone and time in millis given
     */
    Calendar createCalendar(TimeZone timeZone, Long serverTimeMillis) {
        // Milliseconds do not depend on the zone, so setting timeZone afterwards changes only how
        // fields are read, not getTimeInMillis.
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.setTimeInMillis(clock.getElapsedMillis() + serverTimeMillis);
        calendar.setTimeZone(timeZone);
        return calendar;
    }

    /**
     * Converts a time in millis to its offset from the system's elapsed time since boot
     *
     * @param timeMillis time in millis to convert
     * @return the given time minus the system's elapsed time in millis
     */
    public long toServerTimeMillis(long timeMillis) {
        return timeMillis - clock.getElapsedMillis();
    }
}
