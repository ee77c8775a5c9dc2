package com.sky.blt;

import android.content.Context;

import com.sky.blt.time.ContextHolder;
import com.sky.blt.time.ElapsedClock;
import com.sky.blt.time.ServerTimeCalculator;
import com.sky.blt.time.ServerTimeStore;

/**
 * The BltApi class is responsible for initialising the BLT Library and corrects the server time.
 * To initialise the library call the {@link BltApi#getOrCreateApi(Context, Long)}
 * To call a method after the library has been initialised call {@link BltApi#requireInstance()}
 */
public final class BltApi implements TimeSource {
    private static BltApi instance;
    private final ServerTimeStore timeStore = new ServerTimeStore();
    private final ContextHolder contextHolder;
    private final ElapsedClock clock;
    private final ServerTimeCalculator timeCalculator;
    private final String[] amPmStrings;

    /**
     * Create the BLT Library singleton
     *
     * @param context the context
     * @param serverTimeMillis the server time in millis
     */
    public BltApi(Context context, Long serverTimeMillis) {
        // Calling this constructor directly does not set the singleton; only getOrCreateApi does
        // that.
        this.contextHolder = new ContextHolder(context);
        this.clock = new ElapsedClock();
        this.timeCalculator = new ServerTimeCalculator(timeStore, contextHolder, clock);
        // Stores the server time as an offset from the elapsed time since boot, so later reads
        // move forward with that clock.
        this.timeCalculator.setServerTime(serverTimeMillis);
        this.amPmStrings = context.getResources().getStringArray(ResourceIds.DateFormats.date_format_am_pm);
    }

    /**
     * Check to see if the BLT Library has been initialised
     *
     * @return whether the BLT library has been initialised
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Gets the instance of the BLT Library singleton and throws an exception if it has not been
     * correctly initialised
     *
     * @throws BltInitException when the BLT Library has not been correctly initialised
     */
    public static BltApi requireInstance() {
        // The field is read only once, so the null check and the return use the same value.
        BltApi instance = BltApi.instance;
        if (instance == null) {
            throw new BltInitException("BLT Library was not initialized properly." +
                    " Did you call getOrCreateApi(Context context, Long serverTimeMillis)?");
        }
        return instance;
    }

    /**
     * Initialise the BLT library or if it has been initialised return the initialised singleton
     *
     * @param context the context
     * @param serverTimeMillis the server time in millis
     * @return the BLT Library singleton
     */
    public static TimeSource getOrCreateApi(Context context, Long serverTimeMillis) {
        // DebugLog discards every message, so these calls have no effect.
        DebugLog.log("getOrCreateApi() called with: context = 16842798");
        // Init once
        if (!isInitialized()) {
            DebugLog.log("initialising with: context = 16842798");

            // Capture potential Illegal State Exceptions earlier
            if (context == null) {
                throw new IllegalStateException("context is not set");
            }
            if (serverTimeMillis == null) {
                throw new IllegalStateException("universalTimeMillis is not set");
            }

            instance = new BltApi(context, serverTimeMillis);
        }
        // By this point the instance is always set, so this call does not throw.
        return requireInstance();
    }

    /**
     * Get the current time based on the value of the server time
     *
     * @return the current time in millis
     */
    @Override
    public long getTimeMillis() {
        // Follows elapsed time since boot, so changes to the device's wall clock do not affect the
        // result.
        return timeCalculator.getCorrectedTimeMillis();
    }
}
