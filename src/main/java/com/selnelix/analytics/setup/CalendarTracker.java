package com.selnelix.analytics.setup;

import android.content.Context;

/**
 * Add-to-calendar analytics: the click, then the success or failure of writing the event.
 */
public interface CalendarTracker {
    void trackCalendarClick(Context context);

    void trackCalendarSuccess(Context context);

    void trackCalendarFailure(Context context, String reason);
}
