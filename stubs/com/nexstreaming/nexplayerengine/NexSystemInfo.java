// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the platform query.
package com.nexstreaming.nexplayerengine;

import android.os.Build;

public class NexSystemInfo {
    public static int getPlatformInfo() {
        return Build.VERSION.SDK_INT;
    }
}
