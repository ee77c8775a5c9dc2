// Stand-in for the Nielsen App SDK's AppLaunchMeasurementManager (audience metering vendor, not served): keeps the app's foreground state and sends nothing.
package com.nielsen.app.sdk;

import android.content.Context;

public final class AppLaunchMeasurementManager {
    private static boolean inForeground;

    private AppLaunchMeasurementManager() {}

    public static void appInForeground(Context context) {
        inForeground = true;
    }

    public static void appInBackground(Context context) {
        inForeground = false;
    }

    public static boolean isInForeground() {
        return inForeground;
    }
}
