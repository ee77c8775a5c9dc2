// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): its activation switch.
package com.iab.omid.library;

import android.content.Context;

public final class Omid {
    private static boolean active;

    private Omid() {
    }

    public static boolean activate(Context context) {
        active = context != null;
        return active;
    }

    public static boolean isActive() {
        return active;
    }
}
